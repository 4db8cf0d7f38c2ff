/*
 * Robolectric tests of the two double-frame lists, each opened from the double-frame category
 * screen by its own button. Each test checks the row count and then taps two rows. With the list's
 * static openedForResult flag clear, a tap starts WaterfallFramesEditActivity with the list's name
 * and the tapped frame's bundled asset. With the flag set, the same extras come back as an OK
 * result, the screen finishes and the flag is cleared. Position p maps to asset p+1.webp, so
 * position 1 gives 2.webp.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;

import activity.DoubleFrameApi;
import activity.DoubleFrameCategorySelection;
import activity.DoubleFrameTrendingApi;
import adapter.Constants;
import adapter.DataSet;
import lanbera.WaterfallFramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Double frames and trending double frames. */
public class DoubleFrameTest extends ListTest {

    @Test
    public void doubleFramesInOneColumnOpenTheEditorOrReturnThePick() throws Exception {
        Activity frames = open(DoubleFrameCategorySelection.class, R.id.btn_frames);
        // Asserting exactly 8 after the bounded wait checks that the list holds only its bundled
        // frames.
        assertEquals(8, rows(frames, 8));
        // Equal left edges plus a lower second row prove one vertical column, not a grid.
        assertEquals(row(frames, 0).getLeft(), row(frames, 1).getLeft());
        assertTrue(row(frames, 1).getTop() > row(frames, 0).getTop());

        tap(frames, 1);
        Activity editor = follow(frames);
        assertEquals(WaterfallFramesEditActivity.class, editor.getClass());
        // Index 2 of Constants.activityName names the plain double list; the trending test expects
        // index 3 instead.
        assertEquals(Constants.activityName[2], editor.getIntent().getStringExtra("activity"));
        assertEquals("file:///android_asset/doubleframes/2.webp", ((DataSet) editor.getIntent().getParcelableExtra("imagePath")).getImageURL());

        // The flag is static, so setting it here stands in for a caller waiting on a result;
        // assertPick's checks follow the next tap.
        DoubleFrameApi.openedForResult = true;
        tap(frames, 0);
        assertPick(frames, Constants.activityName[2], "file:///android_asset/doubleframes/1.webp");
        // The tap must reset the flag, or every later tap on this list would keep returning a
        // result.
        assertFalse(DoubleFrameApi.openedForResult);
    }

    @Test
    public void trendingDoubleFramesUseTheirOwnFolderNameAndFlag() throws Exception {
        Activity frames = open(DoubleFrameCategorySelection.class, R.id.btn_trending_frames);
        assertEquals(8, rows(frames, 8));

        tap(frames, 2);
        // The started intent is inspected without being followed, so the editor is never created
        // here; only its target and extras are checked.
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(WaterfallFramesEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Constants.activityName[3], editor.getStringExtra("activity"));
        assertEquals("file:///android_asset/doubleframestrending/3.webp", ((DataSet) editor.getParcelableExtra("imagePath")).getImageURL());

        DoubleFrameTrendingApi.openedForResult = true;
        tap(frames, 0);
        assertPick(frames, Constants.activityName[3], "file:///android_asset/doubleframestrending/1.webp");
        assertFalse(DoubleFrameTrendingApi.openedForResult);
    }

    /**
     * Shared checks for a pick returned as a result: RESULT_OK, the list name and image URL in the
     * result intent, and the screen finishing.
     */
    private static void assertPick(Activity frames, String list, String url) {
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals(list, result.getStringExtra("activity"));
        assertEquals(url, ((DataSet) result.getParcelableExtra("imagePath")).getImageURL());
        assertTrue(frames.isFinishing());
    }
}
