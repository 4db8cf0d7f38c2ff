/*
 * Tests the two purchases: removing ads, recorded as inApp in inAppPurchase, and removing the
 * watermark, recorded as inAppWaterMark in inAppWaterMarkPurchase. playStore makes a billing
 * service resolvable and bindable in Robolectric. It backs the service with a dynamic proxy of
 * IInAppBillingService that records the product id of each getBuyIntent call, returns 0 from int
 * methods and null from all others. The tests check that the remove-ads and share-home buttons ask
 * for the two SKUs in that order and that nothing becomes owned or paid. They also check the toast
 * shown without the service or without a network, and that paid flags hide removeAD and the logo.
 */
package jobs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activity.MainActivity;
import activity.SingleFrameApi;
import activity.Splash;
import activity.WaterReflection;
import classes.DialogForInApp;
import lanbera.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchases. */
public class PurchaseTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent share() throws Exception {
        // The intent for ShareActivity: a freshly written green picture's path as "uri" and the
        // caller name as "activity".
        return new Intent().putExtra("uri", picture("IMG_3.png", Color.GREEN).getPath()).putExtra("activity", "MyWorkActivity");
    }

    private static boolean paid(String prefs, String key) {
        // A flag that was never written reads as false, meaning not paid.
        return app().getSharedPreferences(prefs, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static void pay(String prefs, String key) {
        app().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
    }

    /** The store's billing service on the device, which records the products asked for and sells none. */
    private static List<String> playStore() {
        // The bind intent uses the store's billing action and package; the ResolveInfo below lets
        // the package manager resolve it to a service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, service);
        List<String> asked = new ArrayList<>();
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface return the proxy for this descriptor, so a
        // client gets the proxy in process with no parcel marshalling.
        binder.attachInterface((IInterface) Proxy.newProxyInstance(IInAppBillingService.class.getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    // In getBuyIntent the third argument is the product SKU; only those calls are
                    // recorded, in call order.
                    if (method.getName().equals("getBuyIntent")) asked.add((String) args[2]);
                    // Int-returning calls get 0, the OK response code; all other calls return
                    // null.
                    return method.getReturnType() == int.class ? 0 : null;
                }), IInAppBillingService.class.getName());
        // A bindService with this intent now connects to the binder above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", service.serviceInfo.name), binder);
        // The caller reads this list after the clicks to see which SKUs were asked for.
        return asked;
    }

    @Test
    public void removeAdsAndRemoveWatermarkReachTheBillingClientAndNothingIsPaid() throws Exception {
        List<String> asked = playStore();
        // The static flag is reset, and the loop then waits at most ten settles for the splash's
        // billing setup to set it.
        DialogForInApp.readyToPurchase = false; // left from an earlier test's billing
        Robolectric.buildActivity(Splash.class).setup();
        for (int i = 0; i < 10 && !DialogForInApp.readyToPurchase; i++) settle();

        click(start(SingleFrameApi.class, new Intent()), R.id.removeAD);
        ShareActivity share = start(ShareActivity.class, share());
        // Advancing the main looper by a second runs the share screen's delayed work before its
        // home button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(share, R.id.homebtn_img);
        // Ads then watermark matches the click order: removeAD first, then the share screen's home
        // button.
        assertEquals(Arrays.asList(DialogForInApp.SKU_ITEM_Ads, DialogForInApp.SKU_ITEM_WaterMark), asked);
        // The proxy sells nothing, so the billing client lists no owned product and neither paid
        // flag is set.
        assertTrue(DialogForInApp.bp.listOwnedProducts().isEmpty());
        assertFalse(paid("inAppPurchase", "inApp"));
        assertFalse(paid("inAppWaterMarkPurchase", "inAppWaterMark"));
    }

    @Test
    public void offlineOrWithoutBillingServiceItToastsWhy() throws Exception {
        // No billing service is registered in this test, so the first click toasts that billing is
        // unavailable.
        SingleFrameApi frames = start(SingleFrameApi.class, new Intent());
        click(frames, R.id.removeAD);
        assertTrue(ShadowToast.showedToast(app().getString(R.string.toast_billingService_notAvail)));

        // With no active network info the same click shows the no-network toast instead.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(frames, R.id.removeAD);
        assertTrue(ShadowToast.showedToast(app().getString(R.string.toast_noNetwort)));
    }

    @Test
    public void paidFlagsHideTheAdsAndTheWatermark() throws Exception {
        // WaterReflection works from this static bitmap, so a blank 200 by 150 one is set before
        // starting it.
        MainActivity.mBitmapGalleryORCamera = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        assertEquals(View.VISIBLE, start(SingleFrameApi.class, new Intent()).findViewById(R.id.removeAD).getVisibility());
        assertEquals(View.VISIBLE, start(WaterReflection.class, new Intent()).findViewById(R.id.logo).getVisibility());

        // Each flag lives in its own preferences file under its own key.
        pay("inAppPurchase", "inApp");
        pay("inAppWaterMarkPurchase", "inAppWaterMark");
        assertEquals(View.GONE, start(SingleFrameApi.class, new Intent()).findViewById(R.id.removeAD).getVisibility());
        assertEquals(View.GONE, start(WaterReflection.class, new Intent()).findViewById(R.id.logo).getVisibility());
        ShareActivity share = start(ShareActivity.class, share());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(share, R.id.homebtn_img);
        // With the watermark already paid, the share screen's home button toasts instead of
        // starting a purchase.
        assertTrue(ShadowToast.showedToast("you have already purchased !"));
    }
}
