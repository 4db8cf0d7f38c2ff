/*
 * Drives the double-frame editor the way a person would: opens it with the intent a frame list
 * sends, fills both photo slots through the picker, and checks what it draws by sampling pixels at
 * fractions of its size. Screens the editor opens for a result are followed, acted on, and their
 * results handed back. Colours are compared with a tolerance, and every test runs in the landscape
 * configuration.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import activity.DoubleFrameApi;
import activity.DoubleFrameTrendingApi;
import activity.MyWorks;
import activity.Waterfall_MyWork;
import adapter.Constants;
import adapter.DataSet;
import lanbera.ShareActivity;
import lanbera.TextActivity;
import lanbera.WaterfallFramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Double-frame editor. */
@Config(qualifiers = "land")
public class DoubleFrameEditorTest extends AppTest {
    /**
     * The editor's starting frame; frame() reads the same asset to compare it with what was saved.
     */
    private static final String FRAME = "file:///android_asset/doubleframes/1.webp";

    @Test
    public void twoPhotosFilteredWithTextAndStickerAreSavedAndShared() throws Exception {
        File red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE);
        WaterfallFramesEditActivity editor = open(Constants.activityName[2]);
        pick(editor, R.id.add_colg1, red);
        pick(editor, R.id.add_colg2, blue);
        // The points 12% and 88% across, 30% down, are expected to lie in the left and right
        // slots; red on the left and blue on the right show that each pick filled its own slot.
        assertTrue(near(Color.RED, shown(editor, .12f, .3f)) && near(Color.BLUE, shown(editor, .88f, .3f)));

        click(editor, R.id.effectslayout);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.card_viewLayout).getVisibility());
        filter(editor, 2); // on slot two, the last picked
        assertFalse(near(Color.BLUE, shown(editor, .88f, .3f)));
        assertTrue(near(Color.RED, shown(editor, .12f, .3f)));
        // Row 0 gives back the unfiltered photo, so blue returns on the right.
        filter(editor, 0);
        assertTrue(near(Color.BLUE, shown(editor, .88f, .3f)));
        touch(editor.findViewById(R.id.collegviewOne)); // a tap selects slot one
        filter(editor, 2);
        assertFalse(near(Color.RED, shown(editor, .12f, .3f)));
        assertTrue(near(Color.BLUE, shown(editor, .88f, .3f)));
        click(editor, R.id.swipelayout); // the filtered photo goes with the swap
        assertTrue(near(Color.BLUE, shown(editor, .12f, .3f)));
        assertFalse(near(Color.RED, shown(editor, .88f, .3f)));
        click(editor, R.id.swipelayout);
        filter(editor, 0);

        // A snapshot taken before the text and sticker, so the later pixel count measures only
        // what they add.
        Bitmap plain = draw(editor.findViewById(R.id.overlay_img));
        click(editor, R.id.textlayout);
        result(editor, text -> {
            TextActivity.editText.setText("Hello");
            click(text, R.id.done_textEd);
        });
        click(editor, R.id.stickerslayout);
        result(editor, stickers -> {
            RecyclerView list = stickers.findViewById(R.id.recycler);
            // Tapping the first sticker is expected to finish the sticker screen, which result()
            // asserts.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle();
        });

        click(editor, R.id.savelayout);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The save opens ShareActivity with the saved file's path in the "uri" extra.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("uri"));
        assertTrue(near(Color.RED, at(saved, .12f, .3f)) && near(Color.BLUE, at(saved, .88f, .3f)));
        // Four percent down at the middle, the saved picture must match the frame asset's pixel,
        // so the frame is part of what was saved.
        assertTrue(near(at(frame(FRAME), .5f, .04f), at(saved, .5f, .04f)));
        int stickered = 0; // pixels of the middle, where the text and the sticker lie, that they change
        for (int x = saved.getWidth() / 3; x < saved.getWidth() * 2 / 3; x++) {
            for (int y = saved.getHeight() / 3; y < saved.getHeight() * 2 / 3; y++) {
                stickered += near(plain.getPixel(x, y), saved.getPixel(x, y)) ? 0 : 1;
            }
        }
        // At least a ninetieth of the whole picture's pixels must differ inside the middle ninth.
        // For 900 by 600 that is 6000 of the 60000 middle pixels.
        assertTrue(stickered > saved.getWidth() * saved.getHeight() / 90);
        editor.onBackPressed(); // saved: leaves without asking
        assertTrue(editor.isFinishing());

        MyWorks works = start(MyWorks.class, new Intent());
        // With the pager's default offscreen limit of one, tabs 0 and 1 are already made, so the
        // Waterfall_MyWork tab is among these fragments.
        for (Fragment tab : works.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Waterfall_MyWork) {
                RecyclerView list = tab.getView().findViewById(R.id.rv_savedimages);
                assertEquals(1, list.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no Waterfall_MyWork tab");
    }

    @Test
    public void aFilterNeedsASlotAndSwapAndSaveNeedBothPhotos() throws Exception {
        File red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE);
        WaterfallFramesEditActivity first = open(Constants.activityName[2]);
        pick(first, R.id.add_colg1, red);
        // A swap with one photo keeps it in slot one and leaves slot two empty.
        click(first, R.id.swipelayout);
        assertTrue(near(Color.RED, shown(first, .12f, .3f)));
        assertNull(((ImageView) first.findViewById(R.id.collegviewTwo)).getDrawable());
        click(first, R.id.savelayout);
        // Toast texts are matched exactly, with their own case and spelling.
        assertEquals("please select the image from gallery", toast());
        assertNull(shadowOf(first).getNextStartedActivity());
        click(first, R.id.effectslayout);
        filter(first, 2); // the same row, tapped in the next editor, must reach it
        assertFalse(near(Color.RED, shown(first, .12f, .3f)));

        // A new editor has no slot chosen, whatever the last one held.
        WaterfallFramesEditActivity editor = open(Constants.activityName[2]);
        click(editor, R.id.effectslayout);
        filter(editor, 2);
        assertEquals("Please Select Image Fom Gallery", toast());
        assertFalse(editor.isFinishing());
        pick(editor, R.id.add_colg1, red);
        pick(editor, R.id.add_colg2, blue);
        click(editor, R.id.swipelayout);
        // After both picks, a swap trades the colours between sides.
        assertTrue(near(Color.BLUE, shown(editor, .12f, .3f)) && near(Color.RED, shown(editor, .88f, .3f)));

        // Storage that takes no picture: nothing is saved, and the editor says so.
        File folder = new File(Environment.getExternalStorageDirectory(), SaveImageUtils.ImagesDirectory + "/" + Constants.FrameType[0]);
        folder.getParentFile().mkdirs();
        // A plain file in place of the save folder means the folder can't be created, so the save
        // must fail.
        assertTrue(folder.createNewFile());
        click(editor, R.id.savelayout);
        assertEquals("Something went wrong, please try again", toast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // With the file gone, the next save can make the folder and succeed.
        assertTrue(folder.delete());
        click(editor, R.id.savelayout);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        click(editor, R.id.swipelayout); // an edit after the save: back asks again
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void framesChangeForAResultADoubleTapReplacesAndBackAsks() throws Exception {
        File red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE);
        WaterfallFramesEditActivity editor = open(Constants.activityName[2]);
        click(editor, R.id.frameslayout);
        // A one-element array lets the lambda hand the chosen URL out, since lambdas capture only
        // effectively final locals.
        String[] chosen = new String[1];
        result(editor, list -> {
            assertTrue(list instanceof DoubleFrameApi && DoubleFrameApi.openedForResult);
            ((RecyclerView) list.findViewById(R.id.recycler_vertical)).findViewHolderForAdapterPosition(1).itemView.performClick();
            chosen[0] = shadowOf(list).getResultIntent().<DataSet>getParcelableExtra("imagePath").getImageURL();
        });
        assertFalse(chosen[0].equals(FRAME));
        Bitmap shownFrame = draw(editor.findViewById(R.id.frame));
        // The frame view must now show the chosen asset instead of the default one.
        assertTrue(near(at(frame(chosen[0]), .5f, .04f), at(shownFrame, .5f, .04f)));

        pick(editor, R.id.add_colg1, red);
        View photo = editor.findViewById(R.id.collegviewOne);
        long t = SystemClock.uptimeMillis(); // a double tap
        for (int i = 0; i < 4; i++) {
            // Down, up, down, up at one point, 60 ms apart, which is close enough for the gesture
            // detector to see a double tap.
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // The double tap opens a dialog; Replace starts the picker again for that slot.
        press("Replace");
        result(editor, picker -> choose(picker, blue));
        assertTrue(near(Color.BLUE, shown(editor, .12f, .3f)));


        // activityName[3] is the listName that DoubleFrameTrendingApi sets, so the editor's frames
        // button should open the trending list.
        WaterfallFramesEditActivity trending = open(Constants.activityName[3]);
        click(trending, R.id.frameslayout);
        assertEquals(DoubleFrameTrendingApi.class.getName(), shadowOf(trending).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(DoubleFrameTrendingApi.openedForResult);
        trending.onBackPressed();
        assertFalse(trending.isFinishing());
        // Confirming finishes the editor and resets DoubleFrameTrendingApi.openedForResult to
        // false.
        press("Yes");
        assertTrue(trending.isFinishing() && !DoubleFrameTrendingApi.openedForResult);
    }

    /**
     * Lets a lambda act on another screen and throw checked exceptions, which Runnable can't do.
     */
    private interface Step {
        void on(Activity screen) throws Exception;
    }

    /** The editor as the frame list opens it. */
    private static WaterfallFramesEditActivity open(String list) {
        DataSet frame = new DataSet();
        frame.setImageURL(FRAME);
        // "imagePath" carries the frame as a DataSet, the same way the frame lists send it.
        return start(WaterfallFramesEditActivity.class, new Intent().setClassName(packageName(), WaterfallFramesEditActivity.class.getName())
                .putExtra("activity", list).putExtra("imagePath", frame));
    }

    private static void touch(View photo) {
        // A second passes first, as in click(), past the editor's guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point count as a single tap, not a drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    /** Runs the screen the editor just opened for a result, then hands its result back. */
    private static void result(Activity editor, Step step) throws Exception {
        Activity screen = follow(editor);
        step.on(screen);
        assertTrue(screen.isFinishing());
        returnResult(screen, editor);
    }

    private static void pick(Activity editor, int button, File photo) throws Exception {
        click(editor, button);
        // Request code 100 is the editor's request to the photo picker.
        assertEquals(100, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        result(editor, picker -> choose(picker, photo));
    }

    private static void choose(Activity picker, File photo) {
        // The picker's content is a single GridView whose items are compared with the photo's
        // File.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (photo.equals(grid.getItemAtPosition(i))) {
                // With a null view, the click reaches only the grid's item listener.
                grid.performItemClick(null, i, i);
            }
        }
    }

    private static void filter(Activity editor, int row) {
        RecyclerView list = editor.findViewById(R.id.recycler_horizontal);
        // The click goes to the row's thumbnail view.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.thumbnail).performClick();
        settle();
    }

    /** The colour at a point of the picture the editor shows (photos, frame, stickers), as fractions of its size. */
    private static int shown(Activity editor, float x, float y) {
        return at(draw(editor.findViewById(R.id.overlay_img)), x, y);
    }

    private static int at(Bitmap picture, float x, float y) {
        // Fractions are cut to whole pixels: .5 of a width of 301 gives column 150.
        return picture.getPixel((int) (x * picture.getWidth()), (int) (y * picture.getHeight()));
    }

    private static Bitmap frame(String url) throws Exception {
        // Removes the URL prefix to get the path that AssetManager expects.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())));
    }

    private static boolean near(int a, int b) {
        // Adds up the three channel differences and ignores alpha. Pure red against 230, 20, 20
        // gives 25 + 20 + 20 = 65, which does not count as near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }
}
