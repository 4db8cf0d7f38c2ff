/*
 * Exercises the single-frame editor as a frame list opens it, on the first bundled frame. The
 * tests cover picking a photo, applying filters, adding a sticker and text, and saving, first into
 * a storage folder that fails and then into one that works. They also cover dragging, pinching,
 * turning and double-tapping the photo, swapping the frame through the list it came from, and the
 * guards that apply when there is no photo. editor() and pick() drive the screens, and touch()
 * builds multi-finger MotionEvents. Colours are compared by their summed channel difference
 * through distance, count and assertClose.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;
import adapter.Constants;
import adapter.DataSet;
import lanbera.ShareActivity;
import lanbera.TextActivity;
import lanbera.WaterfallSingleFramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single-frame editor. */
public class SingleFrameEditorTest extends AppTest {
    /**
     * The colour of the test photo written by picture(). Filters and saved pixels are measured
     * against it.
     */
    static final int PHOTO = 0xFF3080C0;

    /** The editor as a single-frame list opens it, on the first bundled frame. */
    static WaterfallSingleFramesEditActivity editor(String list) {
        // The frame as the list would pass it in "imagePath", pointing at the first bundled frame
        // and its thumbnail.
        DataSet frame = new DataSet();
        frame.setImageURL("file:///android_asset/singleframes/1.webp");
        frame.setImageTHUMB("file:///android_asset/singleframethumbs/1.webp");
        WaterfallSingleFramesEditActivity editor = start(WaterfallSingleFramesEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaterfallSingleFramesEditActivity.class)
                        .putExtra("activity", list).putExtra("imagePath", frame));
        // Gives the editor's delayed work time to run before the caller reads its views.
        later();
        return editor;
    }

    /** Taps the newest picture in the picker that the editor opened. */
    private static void pick(Activity editor) throws Exception {
        Activity picker = follow(editor);
        // The picker's content is a single grid whose item 0 is the newest picture, the one
        // written by picture().
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        returnResult(picker, editor);
        later();
    }

    /** The number of pixels of about that colour. */
    static int count(Bitmap bitmap, int color) {
        // Counts the pixels within a summed channel distance of 60 of the colour.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += distance(bitmap.getPixel(x, y), color) < 60 ? 1 : 0;
            }
        }
        return n;
    }

    private static int distance(int a, int b) {
        // Returns the summed absolute channel difference, from 0 to 765, ignoring alpha. For
        // example, (100,100,100) against (110,95,100) gives 10 + 5 + 0 = 15.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    static void assertClose(int expected, int actual) {
        // Passes for a summed difference under 30. Both colours are shown in hex when it fails.
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), distance(expected, actual) < 30);
    }

    /** A touch event of one or more fingers at the given points. */
    private static void touch(View view, int action, long time, float... xy) {
        // One pointer per (x, y) pair, so an odd trailing value is ignored. Pointer ids run
        // 0..n-1, so a finger keeps its id across the DOWN, MOVE and UP events as long as it keeps
        // its place in the list.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        MotionEvent event = MotionEvent.obtain(time, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so the view must not keep a reference to it.
        event.recycle();
    }

    @Test
    public void filtersChangeThePhotoAndTheSavedPictureHoldsPhotoFrameTextAndSticker() throws Exception {
        picture("photo.png", PHOTO);
        WaterfallSingleFramesEditActivity editor = editor(Constants.activityName[0]);
        View picture = editor.findViewById(R.id.overlay_img);
        int w = picture.getWidth(), h = picture.getHeight();
        // A pixel at the frame's left edge, read before any photo is added. The saved picture must
        // still show it there.
        int frame = draw(picture).getPixel(3, h / 2);
        click(editor, R.id.add_colg2);
        pick(editor);
        assertClose(PHOTO, draw(picture).getPixel(w / 2, h / 2));

        click(editor, R.id.effectLayout);
        RecyclerView strip = editor.findViewById(R.id.recycler_horizontal);
        // Filter 1 moves the centre pixel more than 60 away from the photo's colour, and filter 0,
        // the original, restores it.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        settle();
        assertTrue(distance(PHOTO, draw(picture).getPixel(w / 2, h / 2)) > 60);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        settle();
        assertClose(PHOTO, draw(picture).getPixel(w / 2, h / 2));

        click(editor, R.id.stickerLayout);
        Activity stickers = follow(editor);
        click(stickers, R.id.Love);
        ((RecyclerView) stickers.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.img).performClick();
        returnResult(stickers, editor);
        later();
        click(editor, R.id.textLayout);
        Activity text = follow(editor);
        TextActivity.editText.setText("Hello");
        ((SeekBar) text.findViewById(R.id.colorpicker_txtbar)).setProgress(300);
        later();
        click(text, R.id.done_textEd);
        returnResult(text, editor);
        later();
        // A pixel near the centre that must differ clearly from the photo: the sticker and text
        // now cover it. The same spot is compared in the saved file.
        int sticker = draw(picture).getPixel(w / 2 - 30, h / 2 - 40);
        assertTrue(distance(PHOTO, sticker) > 100);

        // Creates a plain file where the SingleFrames folder belongs, so the save cannot write its
        // picture. That gives the error toast, and nothing is started. After the file is deleted,
        // the same save succeeds.
        File folder = new File(Environment.getExternalStorageDirectory(), SaveImageUtils.ImagesDirectory + "/SingleFrames");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // storage that takes no picture
        click(editor, R.id.saveLayout);
        assertEquals("Something went wrong, please try again", toast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(folder.delete());
        click(editor, R.id.saveLayout);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("uri"));
        // The saved picture is checked at the view's own coordinates: the frame at the edge, the
        // photo 100 pixels above centre, and the sticker pixel.
        assertClose(frame, saved.getPixel(3, h / 2));
        assertClose(PHOTO, saved.getPixel(w / 2, h / 2 - 100));
        assertClose(sticker, saved.getPixel(w / 2 - 30, h / 2 - 40));
        assertTrue(count(saved, Color.GREEN) > 40);
    }

    @Test
    public void thePhotoIsDraggedPinchedTurnedAndADoubleTapOffersToReplaceIt() throws Exception {
        picture("photo.png", PHOTO);
        WaterfallSingleFramesEditActivity editor = editor(Constants.activityName[0]);
        click(editor, R.id.add_colg2);
        pick(editor);
        ImageView photo = editor.findViewById(R.id.add_colg1);
        // A single-finger drag from (100,100) to (130,120) moves the photo by 30 and 20.
        touch(photo, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 10, 130, 120);
        touch(photo, MotionEvent.ACTION_UP, 20, 130, 120);
        assertEquals(30, photo.getTranslationX(), 0.5);
        assertEquals(20, photo.getTranslationY(), 0.5);
        touch(photo, MotionEvent.ACTION_DOWN, 1000, 100, 100);
        // The second finger goes down at (200,100) and then moves to (100,300). The gap between
        // the fingers grows from 100 to 200, giving a scale of 2, and its direction turns from
        // horizontal to vertical, giving a rotation of 90.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 1010, 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 1020, 100, 100, 100, 300);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.5);
        touch(photo, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 1030, 100, 100, 100, 300);
        touch(photo, MotionEvent.ACTION_UP, 1040, 100, 100);

        Drawable shown = photo.getDrawable();
        // Two taps 100 ms apart, from the first UP to the second DOWN, make a double tap, which
        // offers "Replace". Backing out of the picker keeps the same drawable and the editor open.
        touch(photo, MotionEvent.ACTION_DOWN, 2000, 100, 100);
        touch(photo, MotionEvent.ACTION_UP, 2050, 100, 100);
        touch(photo, MotionEvent.ACTION_DOWN, 2150, 100, 100);
        touch(photo, MotionEvent.ACTION_UP, 2200, 100, 100);
        press("Replace");
        Activity picker = follow(editor);
        picker.onBackPressed();
        returnResult(picker, editor);
        assertSame(shown, photo.getDrawable());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theFrameButtonOpensTheListTheFrameCameFromAndItsPickReplacesTheFrame() throws Exception {
        WaterfallSingleFramesEditActivity editor = editor(Constants.activityName[0]);
        View frame = editor.findViewById(R.id.image);
        Bitmap before = draw(frame);
        // The frame button asks for a result with request code 5. For activityName[0], it opens
        // SingleFrameApi.
        click(editor, R.id.ripleLayout);
        assertEquals(5, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        Activity list = follow(editor);
        assertEquals(SingleFrameApi.class, list.getClass());
        ((RecyclerView) list.findViewById(R.id.recycler_vertical)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        DataSet picked = shadowOf(list).getResultIntent().getParcelableExtra("imagePath");
        assertEquals("file:///android_asset/singleframes/2.webp", picked.getImageURL());
        returnResult(list, editor);
        assertFalse(before.sameAs(draw(frame)));

        // An editor opened from activityName[1] sends its frame button to the trending list
        // instead.
        WaterfallSingleFramesEditActivity trending = editor(Constants.activityName[1]);
        click(trending, R.id.ripleLayout);
        assertEquals(SingleFrameTrendingApi.class.getName(), shadowOf(trending).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPhotoFiltersAndSaveAskForOneAndBackAsksBeforeLeaving() throws Exception {
        WaterfallSingleFramesEditActivity editor = editor(Constants.activityName[0]);
        click(editor, R.id.add_colg2);
        Activity picker = follow(editor);
        // The picker is left without a pick, so the add-photo button stays visible.
        picker.onBackPressed();
        returnResult(picker, editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.add_colg2).getVisibility());
        // With no photo, the effects button only shows a toast and leaves the strip hidden, and
        // save shows its own toast and starts nothing.
        click(editor, R.id.effectLayout);
        assertEquals("first please select the image from gallery!", toast());
        assertEquals(View.GONE, editor.findViewById(R.id.card_viewLayout).getVisibility());
        later();
        click(editor, R.id.saveLayout);
        assertEquals("please select the image from gallery first", toast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Back asks first: "No" keeps the editor open and "Yes" finishes it.
        editor.onBackPressed();
        press("No");
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        press("Yes");
        assertTrue(editor.isFinishing());
    }
}
