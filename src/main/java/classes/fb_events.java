/*
 * Holds one static analytics handle and logs named events with empty parameters; initializeFB must
 * run before firebase_events, which uses the field directly.
 */
package classes;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class fb_events {


    //Set by initializeFB before any event is logged
    static FirebaseAnalytics fbAnalytics;

    public static void initializeFB(Context context) {
        fbAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void firebase_events(String event_name) {
        Bundle bundle = new Bundle();
        fbAnalytics.logEvent(event_name, bundle);
    }

}
