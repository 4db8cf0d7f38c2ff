/*
 * Tests startup and home navigation. Each time a Splash is created it adds one to appcount in its
 * activity preferences, and after its delay it opens MainActivity. Home requests write and read
 * external storage permissions together. Its buttons open the single-frame category screen, the
 * double-frame category screen and My Works, and each category screen's frames and trending
 * buttons start the matching list screen.
 */
package jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import activity.DoubleFrameApi;
import activity.DoubleFrameCategorySelection;
import activity.DoubleFrameTrendingApi;
import activity.FrameCategorySelection;
import activity.MainActivity;
import activity.MyWorks;
import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;
import activity.Splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Launch and home. */
public class LaunchTest extends AppTest {

    @Test
    public void splashCountsTheStartAndOpensHomeAfterItsDelay() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // getPreferences is keyed by the activity class, so this count is shared by every Splash
        // instance.
        assertEquals(1, splash.getPreferences(Context.MODE_PRIVATE).getInt("appcount", 0));
        // The home screen is only started once the splash's delay has run, which settle lets
        // happen.
        settle();
        Activity home = follow(splash);
        assertEquals(MainActivity.class, home.getClass());

        Robolectric.buildActivity(Splash.class).setup();
        // A second Splash raises the count to 2, read through the first instance's preferences, so
        // the count accumulates rather than being set.
        assertEquals(2, splash.getPreferences(Context.MODE_PRIVATE).getInt("appcount", 0));
    }

    @Test
    public void homeAsksForStorageAndLeadsToEachSection() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        // Both permissions must arrive in one request and in this order, write before read.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        click(home, R.id.btn_single_frames);
        Activity single = follow(home);
        click(single, R.id.btn_frames);
        // getNextStartedActivity removes the intent it returns, so the trending check below sees
        // only the next start.
        assertEquals(SingleFrameApi.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
        click(single, R.id.btn_trending_frames);
        assertEquals(SingleFrameTrendingApi.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.btn_double_frames);
        Activity twin = follow(home);
        assertEquals(DoubleFrameCategorySelection.class, twin.getClass());
        click(twin, R.id.btn_frames);
        assertEquals(DoubleFrameApi.class.getName(), shadowOf(twin).getNextStartedActivity().getComponent().getClassName());
        click(twin, R.id.btn_trending_frames);
        assertEquals(DoubleFrameTrendingApi.class.getName(), shadowOf(twin).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.btn_my_works);
        assertEquals(MyWorks.class, follow(home).getClass());
        // The single-frame category screen reached from home is FrameCategorySelection.
        assertEquals(FrameCategorySelection.class, single.getClass());
    }
}
