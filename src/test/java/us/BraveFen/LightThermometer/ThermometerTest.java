package us.BraveFen.LightThermometer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Same file name and mode as FinalThermometer uses, so a "degrees" value committed here is the
     * one the screens read.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * getDeclaredField looks only at the screen's own class, so the field must be declared there
     * and not in a superclass. With the stub, isLoaded turns true one second after loadAd and
     * false again on show().
     */
    private static InterstitialAd interstitial(Activity screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(screen);
    }

    /**
     * A zero frame delay keeps frame callbacks from adding their own waits; the one-second idle
     * lets a pending stub ad load complete before the first click on ggg.
     */
    private SecondThermometer calibrating() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        SecondThermometer screen = Robolectric.buildActivity(SecondThermometer.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.ggg).performClick();
        return screen;
    }

    @Test
    public void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SecondThermometer.class.getName(), launch.getComponent().getClassName());
        SecondThermometer screen = Robolectric.buildActivity(SecondThermometer.class, launch).setup().get();
        assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[] {R.id.eee, R.id.dsdsds, R.id.cxcxc}) {
            CheckBox box = screen.findViewById(id);
            // Both checked and enabled must be false for each of the three boxes.
            assertFalse(box.isChecked() || box.isEnabled());
        }
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bvc).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A null active network is the no-connection case; a screen built afterwards should open
        // the "No Internet" dialog, whose positive button ends the screen.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(SecondThermometer.class, launch).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void calibrationTicksEveryFourSecondsThenTurnsToNextWithAnAd() throws Exception {
        SecondThermometer screen = calibrating();
        ImageView start = screen.findViewById(R.id.ggg);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bvc).getVisibility());
        start.performClick();
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PLEASE WAIT", shadowOf(wait).getTitle());
        // Not cancelable means only the button dismisses this dialog.
        assertFalse(shadowOf(wait).isCancelable());
        wait.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(interstitial(screen).isLoaded());
        // The clock keeps running across passes, so box one is checked at 4000 ms after the
        // confirm, box two at 8000 and box three at 12000; each pass proves the tick lands on the
        // exact millisecond.
        for (int id : new int[] {R.id.eee, R.id.dsdsds, R.id.cxcxc}) {
            CheckBox box = screen.findViewById(id);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3999));
            assertFalse(box.isChecked());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            assertTrue(box.isChecked() && box.isEnabled() && box.getTypeface().getStyle() == Typeface.BOLD);
        }
        assertEquals(R.drawable.next, shadowOf(start.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bvc).getVisibility());
        assertFalse(interstitial(screen).isLoaded());
    }

    @Test
    public void nextOpensTheUnitScreen() {
        SecondThermometer screen = calibrating();
        // Twelve seconds covers the three four-second ticks, after which ggg is expected to act as
        // the next button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        screen.findViewById(R.id.ggg).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one.
        assertEquals(ThirdThermometer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedUnitIsCheckedAndAChoiceIsSaved() {
        // With no "degrees" saved yet, htyhh is the checked button.
        ThirdThermometer fresh = Robolectric.buildActivity(ThirdThermometer.class).setup().get();
        assertTrue(((RadioButton) fresh.findViewById(R.id.htyhh)).isChecked());
        // commit writes at once, so the screen built next already reads "k".
        prefs().edit().putString("degrees", "k").commit();
        ThirdThermometer screen = Robolectric.buildActivity(ThirdThermometer.class).setup().get();
        RadioButton kelvin = screen.findViewById(R.id.jyfyf);
        assertTrue(kelvin.isChecked());
        screen.findViewById(R.id.dthgdt).performClick();
        assertFalse(kelvin.isChecked());
        assertEquals("f", prefs().getString("degrees", null));
    }

    @Test
    public void startOpensTheThermometerOnEveryTap() {
        ThirdThermometer screen = Robolectric.buildActivity(ThirdThermometer.class).setup().get();
        // Two passes check that a second tap starts FinalThermometer again, not only the first.
        for (int tap = 0; tap < 2; tap++) {
            screen.findViewById(R.id.ggg).performClick();
            assertEquals(FinalThermometer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Each wait sleeps 50 ms for the background fetch, then idles the main looper so the posted
     * setText can run; after 100 waits, about five seconds, the text is returned even if still
     * empty.
     */
    private String shownTemperature(String degrees) throws InterruptedException {
        prefs().edit().putString("degrees", degrees).commit();
        TextView shown = Robolectric.buildActivity(FinalThermometer.class).setup().get().findViewById(R.id.temperature);
        for (int wait = 0; wait < 100 && shown.length() == 0; wait++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return shown.getText().toString();
    }

    @Test
    public void thermometerShowsTheOutsideTemperatureInTheSavedUnit() throws Exception {
        // From 20 °C the screen computes 20 × 9 / 5 + 32 = 68.0 °F and 20 + 273.15 = 293.15 K,
        // printed with one decimal as 293.2.
        HttpServer server = WeatherServer.start("20");
        try {
            assertEquals("20.0 °C", shownTemperature("c"));
            assertEquals("68.0 °F", shownTemperature("f"));
            assertEquals("293.2 K", shownTemperature("k"));
        } finally {
            // stop(0) closes the socket at once, so a later test that expects the service to be
            // unreachable gets no answer from this server.
            server.stop(0);
        }
    }

    @Test
    public void thermometerSaysSoWhenTheServiceCannotBeReached() throws Exception {
        // No server is started here, so the connection fails and FinalThermometer's catch supplies
        // this text.
        assertEquals("Outside temperature not available", shownTemperature("c"));
    }

    @Test
    public void backShowsTheInterstitialOrElseTheVideoThenCloses() throws Exception {
        // After the one-second idle the stub ad has had time to load; the back press is expected
        // to use it up and finish the screen.
        SecondThermometer loaded = Robolectric.buildActivity(SecondThermometer.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        loaded.onBackPressed();
        assertFalse(interstitial(loaded).isLoaded());
        assertTrue(loaded.isFinishing());

        // No idle here, so the stub's load has not finished and back takes the path without a
        // loaded interstitial; the screen must still finish.
        ThirdThermometer loading = Robolectric.buildActivity(ThirdThermometer.class).setup().get();
        loading.onBackPressed();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void interstitialIsLoadedAgainAfterEachAd() throws Exception {
        ThirdThermometer screen = Robolectric.buildActivity(ThirdThermometer.class).setup().get();
        InterstitialAd ad = interstitial(screen);
        // The stub only sets loaded after a loadAd call, so the second pass passing shows that a
        // new load was requested after the first ad closed.
        for (int id : new int[] {R.id.dthgdt, R.id.jyfyf}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ad.isLoaded());
            screen.findViewById(id).performClick();
            assertFalse(ad.isLoaded());
        }
    }
}
