package us.BraveFen.LightThermometer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Last screen. Shows the outside temperature from the weather service named by the weather_url
 * setting, which answers in Celsius, in the unit saved under "degrees" by ThirdThermometer.
 */
public class FinalThermometer extends Activity {
    SharedPreferences prefs;
    TextView temperature;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.final_thermo);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        temperature = findViewById(R.id.temperature);
        final String degrees = prefs.getString("degrees","c");
        final String address = getString(R.string.weather_url);
        // The service is asked off the main thread, and the answer is shown on it.
        new Thread(new Runnable() {
            public void run() {
                String text;
                try {
                    double celsius = fetch(address);
                    if (degrees.equals("f")) {
                        text = String.format("%.1f °F", celsius * 9 / 5 + 32);
                    } else if (degrees.equals("k")) {
                        text = String.format("%.1f K", celsius + 273.15);
                    } else {
                        text = String.format("%.1f °C", celsius);
                    }
                } catch (Exception e) {
                    // Unreachable service, or an answer that is no number
                    text = "Outside temperature not available";
                }
                final String shown = text;
                runOnUiThread(new Runnable() {
                    public void run() {
                        temperature.setText(shown);
                    }
                });
            }
        }).start();
    }
    private double fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            return Double.parseDouble(in.readLine().trim());
        } finally {
            connection.disconnect();
        }
    }
}
