/*
 * Wraps an in-app billing library in a singleton whose processor, latest context and ready flag
 * all live in static fields. Callers get the instance, call setBilling to build and start the
 * processor, and once onBillingInitialized sets readyToPurchase, showinAppPurchaseRealdialog can
 * launch a purchase. The purchase and restore callbacks turn owned product IDs into two saved
 * preference flags, one for ads and one for the watermark, and the pro version sets both. The
 * check methods instead read owned products straight from the processor.
 */
package classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.xenstudio.waterfallphoto.collagesmaker.R;

public class DialogForInApp     implements BillingProcessor.IBillingHandler {
    /**
     * Counts calls to setCounterForinApp and is held at minAdForinApp when that limit is 5 or 10.
     */
    public static int counterForinApp = 0;
    public static int minAdForinApp = 5;
    public static Context context;
    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";
    public static String SKU_ITEM_Ads = "remove_ads";//ads removal product
    public static String SKU_ITEM_WaterMark = "remove_watermark";
    public static String SKU_ITEM_ProVersion = "pro_version";// full version: ads and watermark removal
    public static BillingProcessor bp; //variable for inapppurchase
    public static boolean readyToPurchase = false;//variable for inapppurchase
    public static boolean ispurchase;
    private static DialogForInApp instance = null;

    private DialogForInApp() {
    }

    /**
     * Only one instance is ever created, but each call replaces the shared context, so toasts and
     * preference writes use whichever context was passed last.
     */
    public static synchronized DialogForInApp getInstance(Context mcontext) {
        if (instance == null) {
            instance = new DialogForInApp();
        }
        context = mcontext;
        return instance;
    }
        /**
         * Each call builds a new processor and replaces bp; purchases stay blocked until the
         * library calls onBillingInitialized.
         */
        public void setBilling(){
            bp = new BillingProcessor(context, LICENSE_KEY, this);
            if (!bp.isInitialized()) {
                bp.initialize();
            }
        }
    public static void setCounterForinApp() {

        counterForinApp++;
        Log.e("setCounterForinApp", "minAdForinApp = " + minAdForinApp);
        Log.e("setCounterForinApp", "counterForinApp = " + counterForinApp);
        // With a limit of 5, a counter at 5 goes to 6 and is set back to 5. Any other limit leaves
        // the counter growing without a cap.
        if (minAdForinApp == 5 && counterForinApp > minAdForinApp) {
            counterForinApp = 5;
        }
        if (minAdForinApp == 10 && counterForinApp > minAdForinApp) {
            counterForinApp = 10;
        }
    }
    /**
     * Checks run in order: network, then billing service, then readiness, and a different toast
     * explains the first check that fails.
     */
    public void showinAppPurchaseRealdialog(Activity activity, String productID) {
        if (checkConnection(activity)) {
            if (BillingProcessor.isIabServiceAvailable(activity)) {
                if (readyToPurchase) {
                    bp.purchase(activity, productID);
                } else {
                    Toast.makeText(context, R.string.toast_billingNot_initialized, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.toast_billingService_notAvail, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.toast_noNetwort, Toast.LENGTH_SHORT).show();
        }
    }
    public boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi and mobile networks count as connected; any other active network type returns
        // false.
        if (conMgr.getActiveNetworkInfo() != null
                && (conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI || conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result becomes true and the loop stops at the first owned ID that matches, ignoring
     * case. An empty list returns false, and a null processor starts billing and returns false for
     * this call.
     */
    public boolean checkinAppAdsProductID() {    //for ads  remove_ads
        boolean bool = false;
         if(bp != null){
            for (String id : bp.listOwnedProducts()) {
                if (!id.equalsIgnoreCase(SKU_ITEM_Ads)) {
                    bool= false;
                } else {
                bool= true;
                    break;
                }
            }
        }else setBilling();

        return bool;
    }
    /**
     * Unlike the other two checks, a null processor just returns false without starting billing.
     */
    public static boolean checkinAppWaterMarkProductID() {    //for watermark
        boolean bool = false;
        if(bp != null) {
            for (String id : bp.listOwnedProducts()) {
                if (!id.equalsIgnoreCase(SKU_ITEM_WaterMark)) {
                    bool = false;
                } else {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }
    public boolean checkinAppProVersionProductID() {    //for pro_version
        boolean bool = false;
        if(bp != null) {
            for (String id : bp.listOwnedProducts()) {
                if (!id.equalsIgnoreCase(SKU_ITEM_ProVersion)) {
                    bool = false;
                } else {
                    bool = true;
                    break;
                }
            }
        }else setBilling();
        return bool;
    }




    /**
     * IDs are matched here with case-sensitive equals, whereas the restore path ignores case.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("isPurchased", "onProductPurchased Successfully");
        Toast.makeText(context, R.string.toast_purchasedSuccessful, Toast.LENGTH_LONG).show();
        Log.e("isPurchased", "productId = " + productId);
        if (productId.equals(DialogForInApp.SKU_ITEM_Ads)) {
            savePrefInAPPAdsPurchase(true);
        }
        if (productId.equals(DialogForInApp.SKU_ITEM_WaterMark)) {
            savePrefInAPPWaterMarkPurchase(true);
        }
        // The pro version unlocks both features, so both flags are written.
        if (productId.equals(DialogForInApp.SKU_ITEM_ProVersion)) {
            savePrefInAPPAdsPurchase(true);
            savePrefInAPPWaterMarkPurchase(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {


        Log.e("isPurchased", "onPurchaseHistoryRestored");

        Toast.makeText(context, "purchased history", Toast.LENGTH_SHORT).show();
        // Each owned product is checked against all three IDs, so restoring several purchases sets
        // every matching flag.
        for (String productId : bp.listOwnedProducts()) {
            Log.e("isPurchased", "onPurchaseHistoryRestored 2");

            if (productId.equalsIgnoreCase(SKU_ITEM_Ads)) //item id is remove_ads for adsremove
            {
                Log.e("isPurchased", "onPurchaseHistoryRestored 3");
                savePrefInAPPAdsPurchase(true);
            }
            Log.e("isPurchased", "2nd onPurchaseHistoryRestored 2");

            if (productId.equalsIgnoreCase(SKU_ITEM_WaterMark)) //remove_watermark for watermark removal
            {
                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 3");
                savePrefInAPPWaterMarkPurchase(true);

            }

            if (productId.equalsIgnoreCase(SKU_ITEM_ProVersion)) //pro_version for adsremove +watermark
            {
                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 4");
                savePrefInAPPAdsPurchase(true);
                savePrefInAPPWaterMarkPurchase(true);
            }
        }
    }

    /**
     * Errors are only logged; readyToPurchase is left unchanged.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("isPurchased", "onBillingError");

    }

    @Override
    public void onBillingInitialized() { //called once billing is initialized
        Log.e("isPurchased", "onBillingInitialized");
        readyToPurchase = true;

    }

    /**
     * Ad removal is stored as key "inApp" in the "inAppPurchase" file. commit writes synchronously
     * before returning.
     */
    private void savePrefInAPPAdsPurchase(boolean isTrue) {
        SharedPreferences shrefs = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shrefs.edit();
        edit.putBoolean("inApp", isTrue);
        edit.commit();
    }

    /**
     * Watermark removal has its own file and key, separate from the ads flag.
     */
    private void savePrefInAPPWaterMarkPurchase(boolean isTrue) {
        SharedPreferences shrefs = context.getSharedPreferences("inAppWaterMarkPurchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shrefs.edit();
        edit.putBoolean("inAppWaterMark", isTrue);
        edit.commit();
    }
}
