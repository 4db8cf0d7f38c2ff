/*
 * Checks and requests the two external-storage permissions for MainActivity, and tests whether a
 * context can still be used with Glide. The two permission methods are static and work on the same
 * pair of permissions: permission() reports whether both are granted, and
 * RequestPermission_Dialog() asks for both under REQUEST_CODE.
 */
package activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import classes.DialogForInApp;

import com.google.android.gms.ads.InterstitialAd;

public class StoragePermission extends AppCompatActivity {
    protected Context context;
    protected String TAG = "interstitialAd";
    protected DialogForInApp dgForinApp;
    protected InterstitialAd mInterstitialAd;
    /**
     * The system passes this code back with the permission result to the activity that made the
     * request, so that activity can match the answer to the request.
     */
    protected static final int REQUEST_CODE = 333;

    public static void RequestPermission_Dialog(MainActivity context) {
        Log.e("permissionResult", "RequestPermission_Dialog: < android 11");
        ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                }, REQUEST_CODE);
    }


    /**
     * Returns true only when both read and write are granted; if either one is denied, it returns
     * false.
     */
    public  static boolean permission(MainActivity context) {
            Log.e("permissionResult", "permission: return < android 11");
            //below android 11
            int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        return false;
    }

    /**
     * A null context gives false, and so does an AppCompatActivity that is destroyed or finishing.
     * Any other context gives true.
     */
    protected static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
