/*
 * Drives the frame lists behind FrameCategorySelection's frames and trending-frames buttons under
 * Robolectric. Each test opens a list and checks its rows. It taps a free frame to see the editor
 * intent, then taps a locked frame to reach the watch-video dialog. Last, it sets the list's
 * static openedForResult flag and taps again to see the pick handed back as the activity result.
 * Frame positions map to asset files numbered from one, so position 0 gives 1.webp and position 1
 * gives 2.webp.
 */
package jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import activity.FrameCategorySelection;
import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;
import adapter.Constants;
import adapter.DataSet;
import lanbera.WaterfallSingleFramesEditActivity;
import server.FrameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single frames and trending single frames. */
public class SingleFrameTest extends ListTest {

    @Test
    public void bundledFramesInTwoColumnsOpenTheEditorOfferTheVideoOrReturnThePick() throws Exception {
        Activity frames = open(FrameCategorySelection.class, R.id.btn_frames);
        assertEquals(8, rows(frames, 8));
        // Rows 0 and 1 share a top edge with row 1 further right, and row 2 sits lower, which is
        // the shape of a two-column grid.
        assertEquals(row(frames, 0).getTop(), row(frames, 1).getTop());
        assertTrue(row(frames, 1).getLeft() > row(frames, 0).getLeft());
        assertTrue(row(frames, 2).getTop() > row(frames, 0).getTop());

        tap(frames, 0);
        Activity editor = follow(frames);
        assertEquals(WaterfallSingleFramesEditActivity.class, editor.getClass());
        // The plain list sends activityName[0] and the trending list sends activityName[1], so the
        // editor receives a different value of this extra from each list.
        assertEquals(Constants.activityName[0], editor.getIntent().getStringExtra("activity"));
        assertEquals("file:///android_asset/singleframes/1.webp", ((DataSet) editor.getIntent().getParcelableExtra("imagePath")).getImageURL());

        assertEquals(View.GONE, row(frames, 5).findViewById(R.id.item_lock).getVisibility());
        // The lock first appears at row 6, while row 5 is still free.
        assertEquals(View.VISIBLE, row(frames, 6).findViewById(R.id.item_lock).getVisibility());
        tap(frames, 6);
        // A locked frame starts no activity; the watch-video button tapped next belongs to the
        // dialog it shows instead.
        assertNull(shadowOf(frames).getNextStartedActivity());
        tapInDialog(R.id.watch_video);
        // The ad classes on this classpath never report a loaded ad, so the video button ends in
        // this toast.
        assertEquals("Ad Not Loaded", toast());

        // The flag is static and outlives the activity; setting it before the tap makes the list
        // return the pick, and the final assertion checks that picking clears it again so it
        // cannot leak into later tests.
        SingleFrameApi.openedForResult = true;
        tap(frames, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals("file:///android_asset/singleframes/2.webp", ((DataSet) result.getParcelableExtra("imagePath")).getImageURL());
        assertTrue(frames.isFinishing());
        assertFalse(SingleFrameApi.openedForResult);
    }

    @Test
    public void trendingOfflineListsItsBundledFramesSevenFree() throws Exception {
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"));
        try {
            // Clearing the active network makes the app see no connection even though the local
            // server is listening.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            Activity frames = open(FrameCategorySelection.class, R.id.btn_trending_frames);
            settle();
            assertEquals(8, rows(frames, 8)); // the server is up, but offline the list doesn't ask it

            tap(frames, 6);
            // Unlike the first test, the started intent is only inspected here and is not turned
            // into a running activity.
            Intent editor = shadowOf(frames).getNextStartedActivity();
            assertEquals(WaterfallSingleFramesEditActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(Constants.activityName[1], editor.getStringExtra("activity"));
            // Position 6 maps to 7.webp and still opens the editor, so the seventh frame is free
            // while position 7 below leads to the dialog.
            assertEquals("file:///android_asset/singleframestrending/7.webp", ((DataSet) editor.getParcelableExtra("imagePath")).getImageURL());

            tap(frames, 7);
            tapInDialog(R.id.watch_video);
            assertEquals("Ad Not Loaded", toast());

            SingleFrameTrendingApi.openedForResult = true;
            tap(frames, 0);
            assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
            assertEquals("file:///android_asset/singleframestrending/1.webp",
                    ((DataSet) shadowOf(frames).getResultIntent().getParcelableExtra("imagePath")).getImageURL());
            assertTrue(frames.isFinishing());
        } finally {
            // Stopping in finally frees port 443 even when an assertion above fails.
            server.stop();
        }
    }
}
