/*
 * Lets the user pick a temperature unit with three radio buttons and saves the choice as "c", "f"
 * or "k" under the "degrees" key in package-named shared preferences. A start image then opens
 * FinalThermometer. onCreate restores the saved unit before attaching the listeners, so restoring
 * it neither writes the preference nor triggers an ad. ads() and the back button work as on the
 * previous screen: they prefer a loaded interstitial, fall back to a Unity video placement, and
 * both sit behind a fixed timestamp.
 */
package us.BraveFen.LightThermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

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

public class ThirdThermometer extends Activity {
    RadioButton cel,fah,kel;
    SharedPreferences prefs;
    Context c = this;
    private InterstitialAd mInterstitialAd;
    boolean working = false;
    int current = 0;
    // Ads are only shown after a fixed point in time
    private void ads(){
        // Before this epoch-millisecond threshold, unit changes save without showing any ad.
        if(System.currentTimeMillis()>1561788000000L) {
            // The Unity fallback is reached only when no interstitial is loaded, and it is cast
            // only when its type is SHOW_AD.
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
     * Back waits for the ad to close or finish before finish(); with no ad ready on either network
     * it falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if(System.currentTimeMillis()>1561788000000L) {
            if (mInterstitialAd.isLoaded()) {

                // Overrides the reload listener from onCreate, so this close finishes the activity
                // and does not request another interstitial.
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

                            finish();
                        }

                    });

                }
            } else
                super.onBackPressed();
        }
    }
    /**
     * Reports offline when there is no active network; otherwise true while it is connected or
     * connecting.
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
        setContentView(R.layout.third_thermo);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Requests a new interstitial after each close, so the next unit change can show one
        // again.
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
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Offline shows a dialog but does not stop the rest of onCreate; the activity ends only
        // when the button is pressed.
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
        cel = findViewById(R.id.htyhh);
        fah = findViewById(R.id.dthgdt);
        kel = findViewById(R.id.jyfyf);
        // Defaults to "c" when nothing is saved. A stored value other than c, f or k matches none
        // of the checks, so no button is checked here.
        String degrees = prefs.getString("degrees","c");
        if(degrees.equals("c")){
            cel.setChecked(true);
        }
        if(degrees.equals("f")){
            fah.setChecked(true);
        }
        if(degrees.equals("k")){
            kel.setChecked(true);
        }
        // Callbacks with isChecked false are ignored, so only the button that becomes checked
        // saves its letter and calls ads(). Each switch therefore writes once, even if the button
        // being unchecked also fires.
        cel.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // commit() writes synchronously before ads() runs, so the choice is stored
                    // even if an ad then covers the screen.
                    prefs.edit().putString("degrees", "c").commit();
                    ads();
                }
            }
        });
        fah.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    prefs.edit().putString("degrees", "f").commit();
                    ads();
                }
            }
        });
        kel.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    prefs.edit().putString("degrees", "k").commit();
                    ads();
                }
            }
        });
        start = findViewById(R.id.ggg);
        // Does not finish this activity, so leaving FinalThermometer returns here with the radio
        // buttons as they were left.
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),FinalThermometer.class));
                }
        });
    }
}
