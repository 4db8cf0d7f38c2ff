/*
 * Static helpers over one private preferences file named "SharedPrefs". Reads of keys that were
 * never saved fall back to 0 or false.
 */
package classes;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static final String rate_us_counter = "rate_us_counter";
    public static final String watchreward = "watchreward";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void save(Context context, String key, int value) {
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void savePref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
