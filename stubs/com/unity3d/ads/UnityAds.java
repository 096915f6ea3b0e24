// Stand-in for Unity Ads: only the finish state that the video stand-in reports.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState { COMPLETED }
}
