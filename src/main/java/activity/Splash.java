package activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import classes.DialogForInApp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launch screen that counts app starts, then opens MainActivity after a short delay.
 */
public class Splash extends AppCompatActivity {
    Intent intent;
    Timer runSplash;
    public static int app = 1;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
         // This preferences file belongs to this activity only.
         prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        // The stored count defaults to 0, so the first launch saves 1.
        app = prefs.getInt("appcount",0);
        app++;
        editor.putInt("appcount",app);
        editor.commit();


        intent = new Intent(this, MainActivity.class);

        runSplash = new Timer();
        // Task to do when the timer ends
        TimerTask showSplash = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, not the UI thread.
                DialogForInApp.getInstance( Splash.this.getApplicationContext()).setBilling();


                   startActivity(intent);
                   finish();

            }
        };
        // Start the timer
        runSplash.schedule(showSplash, 600);
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, and its task when the screen is left before the delay ends.
        runSplash.cancel();
        super.onDestroy();
    }


}
