// Stand-in for Unity Monetization: nothing is played, so the video starts and completes at once.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    private final String placementId;

    public ShowAdPlacementContent(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    /**
     * Start and COMPLETED are reported at once; the real SDK first plays the video.
     */
    public void show(Activity activity, IShowAdListener listener) {
        if (listener != null) {
            listener.onAdStarted(placementId);
            listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
        }
    }
}
