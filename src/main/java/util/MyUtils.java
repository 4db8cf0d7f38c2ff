package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyUtils {

    public static boolean checkConnection(Context context) {
        return getConnectionType(context) != 0;
    }

    /**
     * 0 when no network is connected, otherwise the ConnectivityManager type plus one (1 mobile, 2 wifi).
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? 0 : info.getType() + 1;
    }
}
