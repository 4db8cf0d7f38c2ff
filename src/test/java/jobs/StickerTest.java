/*
 * Tests the sticker picker that the single-frame editor's sticker button opens with request code
 * 4. The first test clicks through seven tabs, checking that only the clicked tab takes the
 * pressed colour and that the third sticker of tab i returns stickers/type(i+1)/3.png. It then
 * hands the last result back to the editor and compares the centre of the drawn picture with the
 * sticker's centre. The second test holds AsyncTask work on a paused executor to show that the
 * loaded stickers reach the grid only through the UI thread.
 */
package jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import adapter.Constants;
import lanbera.StickerActivity;
import lanbera.WaterfallSingleFramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sticker picker. */
public class StickerTest extends AppTest {

    @Test
    public void eachTabShowsItsOwnStickersAndAPickedOneShowsInTheEditor() throws Exception {
        WaterfallSingleFramesEditActivity editor = SingleFrameEditorTest.editor(Constants.activityName[0]);
        View picture = editor.findViewById(R.id.overlay_img);
        Bitmap before = draw(picture);
        click(editor, R.id.stickerLayout);
        assertEquals(4, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        Activity stickers = follow(editor);
        int[] tabs = {R.id.valentineDay, R.id.Love, R.id.LoveText, R.id.Comic, R.id.Gift_candy, R.id.Emoji, R.id.quote};
        RecyclerView grid = stickers.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < tabs.length; i++) {
            click(stickers, tabs[i]);
            for (int tab : tabs) {
                int color = ((ColorDrawable) stickers.findViewById(tab).getBackground()).getColor();
                // For every tab, its background has the pressed colour exactly when it is the tab
                // just clicked.
                assertEquals(tab == tabs[i], color == stickers.getColor(R.color.pressed));
            }
            assertEquals(3, grid.getChildCount());
            grid.getChildAt(2).findViewById(R.id.img).performClick();
            // With i counting from 0, the first tab gives type1 and the seventh gives type7, which
            // is the result left standing when the loop ends and the one the editor receives.
            assertEquals("file:///android_asset/stickers/type" + (i + 1) + "/3.png",
                    shadowOf(stickers).getResultIntent().getStringExtra("stickerPath"));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());

        returnResult(stickers, editor);
        Bitmap shown = draw(picture);
        // The picture's centre is white before the sticker arrives, so a matching sticker colour
        // there afterwards can only come from the sticker.
        assertEquals(Color.WHITE, before.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        Bitmap sticker = BitmapFactory.decodeStream(stickers.getAssets().open("stickers/type7/3.png"));
        SingleFrameEditorTest.assertClose(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void theStickersReachTheGridOnItsOwnThread() {
        PausedExecutorService background = new PausedExecutorService();
        // Routing AsyncTask background work to the paused executor lets runAll finish it while the
        // results posted to the main looper stay queued.
        ShadowPausedAsyncTask.overrideExecutor(background);
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.recycler);
        background.runAll();
        // listed in the background, the stickers change the grid's list only when the UI thread runs
        assertEquals(0, grid.getAdapter().getItemCount());
        settle();
        assertEquals(3, grid.getChildCount());
    }
}
