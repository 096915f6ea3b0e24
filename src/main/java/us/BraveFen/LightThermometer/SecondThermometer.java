/*
 * Runs a timed three-step checklist screen. Tapping the start image shows a progress bar, and a
 * Handler ticks every 4000 ms, checking one box per tick; after the third tick the image becomes a
 * next button that opens ThirdThermometer. Ads come from ads() and from the back-button override,
 * both behind the same fixed millisecond timestamp. Each prefers a loaded Google Mobile Ads
 * interstitial and falls back to the Unity "video" placement. onCreate must create mInterstitialAd
 * before either path can run, because both dereference it. A startup connectivity check raises a
 * dialog whose button closes the activity.
 */
package us.BraveFen.LightThermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class SecondThermometer extends Activity {
    Context c = this;
    /**
     * Set on the first start tap and never cleared, so later taps show the wait dialog instead of
     * starting a second chain of ticks that would advance current twice as fast.
     */
    boolean working = false;
    ProgressBar progress;
    /**
     * Tick counter advanced only by the Runnable. Values 1, 2 and 3 each check one box, and the
     * chain stops rescheduling once it reaches 3.
     */
    int current = 0;
    CheckBox firstCheckBox,secondCheckBox,thirdCheckBox;
    SharedPreferences prefs;
    private InterstitialAd mInterstitialAd;
    // Ads are only shown after a fixed point in time
    private void ads(){
        // Compares wall-clock epoch milliseconds with a fixed threshold, so on a device whose
        // clock is set earlier nothing below runs.
        if(System.currentTimeMillis()>1561788000000L) {
            // The interstitial wins when loaded. The Unity placement is tried only otherwise, and
            // the cast to ShowAdPlacementContent is done only when the content type is SHOW_AD;
            // any other type shows nothing.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ((ShowAdPlacementContent) placementContent).show(this, null);
                }
            }
        }
    }
    /**
     * Back shows an ad and defers finish() until that ad closes or finishes. When neither network
     * has an ad ready, default back handling runs instead. All of this sits inside the same
     * timestamp check as ads().
     */
    @Override
    public void onBackPressed() {
        if(System.currentTimeMillis()>1561788000000L) {
            if (mInterstitialAd.isLoaded()) {

                // Replaces the reload listener set in onCreate, so closing this ad finishes the
                // activity rather than loading another interstitial.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {

                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");

                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {

                    ((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String s) {

                        }

                        @Override
                        public void onAdFinished(String s, UnityAds.FinishState finishState) {

                            // Called whatever the finish state is, so a skipped or failed video
                            // still closes the screen.
                            finish();
                        }

                    });

                }
            } else
                super.onBackPressed();
        }
    }
    /**
     * True only when an active network exists and reports connected or connecting. A null active
     * network counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    private ImageView start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.second_thermo);
        // Ad SDKs and analytics are set up before any view work, so the interstitial request is
        // already loading by the time the user can reach ads().
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloads after each close, so a later ads() call can find a fresh interstitial loaded;
        // without this only the first show could succeed.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
        UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .build(this, "YOUR_FLURRY_API_KEY");
        // Opened under the package name, the same file ThirdThermometer reads the unit choice
        // from. This screen neither reads nor writes it.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Being offline only raises a dialog. Setup below still runs, and the activity closes only
        // when the dialog's button is pressed.
        if(!isOnline()){
            new AlertDialog.Builder(c)
                    .setTitle("No Internet")
                    .setMessage("App requires Internet access to show outside temperature. Please turn on the Internet and open app again")

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        firstCheckBox = findViewById(R.id.eee);
        secondCheckBox = findViewById(R.id.dsdsds);
        thirdCheckBox = findViewById(R.id.cxcxc);
        progress = findViewById(R.id.bvc);
        progress.setVisibility(View.INVISIBLE);
        start = findViewById(R.id.ggg);
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    // The first tap starts the tick chain. Taps while working show a
                    // non-cancelable wait dialog whose button calls ads(), so each extra tap can
                    // trigger an ad.
                    if (!working) {
                        working = true;
                        progress.setVisibility(View.VISIBLE);
                        // Created inside a click callback on the UI thread, so every tick runs on
                        // that thread and can change the views directly.
                        final Handler handler = new Handler();
                        // Checks one box every 4 seconds, then switches the button to "next"
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Trace: the first run at 4000 ms makes current 1 and reschedules,
                                // 8000 ms makes it 2, and 12000 ms makes it 3 and does not
                                // reschedule. The last box is therefore checked about 12 s after
                                // the tap.
                                current = current + 1;
                                if (current == 1) {
                                    firstCheckBox.setChecked(true);
                                    firstCheckBox.setEnabled(true);
                                    firstCheckBox.setTypeface(null, Typeface.BOLD);
                                    handler.postDelayed(this, 4000);
                                } else if (current == 2) {
                                    secondCheckBox.setChecked(true);
                                    secondCheckBox.setEnabled(true);
                                    secondCheckBox.setTypeface(null, Typeface.BOLD);
                                    handler.postDelayed(this, 4000);
                                } else if (current == 3) {
                                    thirdCheckBox.setChecked(true);
                                    thirdCheckBox.setEnabled(true);
                                    thirdCheckBox.setTypeface(null, Typeface.BOLD);
                                    start.setImageResource(R.drawable.next);
                                    progress.setVisibility(View.INVISIBLE);
                                    ads();
                                    // Swapping the listener ends the calibration flow; from now on
                                    // every tap opens ThirdThermometer.
                                    start.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            startActivity(new Intent(getApplicationContext(),ThirdThermometer.class));
                                        }
                                    });
                                }
                            }
                        },4000);
                    } else {
                        new AlertDialog.Builder(c)
                                .setTitle("PLEASE WAIT")
                                .setMessage("Application is calibrating sensors. Please wait until finish")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        ads();

                                    }
                                })
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
        });

    }

}
