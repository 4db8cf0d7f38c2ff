/*
 * Drives the water-reflection editor under Robolectric, from a two-colour photo to a saved picture
 * that MyWorks then lists. The photo is handed to the editor through MainActivity's static bitmap.
 * Each test builds a fresh editor with editor(), then taps tools and list rows. It reads results
 * back by drawing the overlay view or by decoding the saved file. quarters and count reduce pixels
 * to coarse checks: a letter pattern down the left edge shows where the mirror sits, and region
 * counts locate the wave, sticker and text. WaterReflectionFrameApi.openedForResult is a static
 * flag shared by the editor and the wave list, so the tests set or check it around each open.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.IntPredicate;

import activity.MainActivity;
import activity.MyWorks;
import activity.Reflection_MyWork;
import activity.WaterReflection;
import activity.WaterReflectionFrameApi;
import adapter.DataSet;
import adapter.MyCreationAdapter_landscape;
import lanbera.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reflection editor: the photo over its mirror, filters on both, the wave, text, sticker, save. */
public class ReflectionTest extends AppTest {
    /**
     * The photo's upper and lower colours, opaque. The checks match them only through near(), so a
     * few units of drift from scaling or compression still count as the photo.
     */
    private static final int TOP = 0xFFDC2828, BOTTOM = 0xFF28B43C;

    /** Past Reflection_MyWork's gate: its picker's photo (compressed to 640x480; red above green), then its intent. */
    private static WaterReflection editor() {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(TOP);
        // The whole photo is TOP at this point; clipping to rows 240..479 makes drawColor paint
        // only the lower half, which gives a hard red-over-green edge at mid-height.
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 240, 640, 480);
        canvas.drawColor(BOTTOM);
        // The intent below carries no photo, so the picture goes through this static field, and it
        // must be set before start. Each later editor() call replaces it.
        MainActivity.mBitmapGalleryORCamera = photo;
        return start(WaterReflection.class, new Intent(RuntimeEnvironment.getApplication(), WaterReflection.class));
    }

    /** Clicks the row (view 0) or a view in it. */
    private static void row(Activity activity, int list, int position, int view) {
        // A second of idle main-looper time lets the list lay out and bind its rows first.
        // findViewHolderForAdapterPosition returns null for an unbound row, and the next line
        // would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View item = ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
        // Lets the work queued by the click finish before the caller reads the screen.
        settle();
    }

    /**
     * Taps a tool button, then returns the activity that the tap started, through follow.
     */
    private Activity open(Activity editor, int tool) throws Exception {
        click(editor, tool);
        return follow(editor);
    }

    /**
     * Renders the overlay image view, which holds the photo together with its mirror, to a bitmap.
     */
    private static Bitmap shown(Activity editor) {
        return draw(editor.findViewById(R.id.overlay_img));
    }

    /**
     * Compares each of red, green and blue against a tolerance of under 30 and ignores alpha. For
     * example, (220,40,40) against (200,50,50) differs by 20, 10 and 10 and so counts as near.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 30 && Math.abs(Color.green(a) - Color.green(b)) < 30
                && Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /** The quarters of the picture's left edge, top down: T or B where most is the photo's top or bottom colour, else x. */
    private static String quarters(Bitmap picture) {
        // Samples only column x = 6. For a picture 960 high, h = 240, and each quarter reads rows
        // q*240+4 up to q*240+235. That skips 4 rows at each border, so blur across a band edge is
        // not counted. A letter then needs more than 120 matches out of the 232 rows read. The
        // height % 4 rows at the bottom are never read.
        StringBuilder s = new StringBuilder();
        for (int q = 0; q < 4; q++) {
            int top = 0, bottom = 0, h = picture.getHeight() / 4;
            for (int y = q * h + 4; y < q * h + h - 4; y++) {
                top += near(picture.getPixel(6, y), TOP) ? 1 : 0;
                bottom += near(picture.getPixel(6, y), BOTTOM) ? 1 : 0;
            }
            s.append(top > h / 2 ? 'T' : bottom > h / 2 ? 'B' : 'x');
        }
        return s.toString();
    }

    /** Pixels in the region (fractions of the picture) that are not the photo's colours and pass the test. */
    private static int count(Bitmap picture, float x0, float y0, float x1, float y1, IntPredicate is) {
        int n = 0;
        // The bounds are fractions of the picture's size, with the start floored and the end
        // exclusive. For a width of 640, x0 = 0.3 and x1 = 0.7 give x from 192 up to 447. Pixels
        // near either photo colour are dropped before the predicate, so c -> true counts every
        // pixel that is not the photo.
        for (int x = (int) (x0 * picture.getWidth()); x < x1 * picture.getWidth(); x++) {
            for (int y = (int) (y0 * picture.getHeight()); y < y1 * picture.getHeight(); y++) {
                int c = picture.getPixel(x, y);
                n += !near(c, TOP) && !near(c, BOTTOM) && is.test(c) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void photoAndMirrorTakeFiltersWaveTextAndStickerAndSaveToMyWorks() throws Exception {
        // The two-colour photo, red above green, gives red, green, green, red down the left edge:
        // the photo's halves, then its upside-down mirror.
        WaterReflection editor = editor();
        assertEquals("TBBT", quarters(shown(editor)));

        // effectLayout toggles the filter strip's card: this tap opens it, and the second tap
        // further down hides it again.
        click(editor, R.id.effectLayout);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.card_viewLayout).getVisibility());
        // Filter 2 pulls all four quarters away from both photo colours. Row 0, the original, then
        // restores the exact pattern, so the photo itself is not altered by filtering.
        row(editor, R.id.recycler_horizontal, 2, R.id.thumbnail);
        assertEquals("xxxx", quarters(shown(editor)));
        row(editor, R.id.recycler_horizontal, 0, R.id.thumbnail);
        assertEquals("TBBT", quarters(shown(editor)));
        click(editor, R.id.effectLayout);
        assertEquals(View.GONE, editor.findViewById(R.id.card_viewLayout).getVisibility());

        // The flag set here makes the wave list hand back its pick rather than open a new editor,
        // as the third test shows.
        Activity waves = open(editor, R.id.ripleLayout);
        assertTrue(WaterReflectionFrameApi.openedForResult);
        // Row 1 is the second bundled wave. The asserted path of the result is what the editor
        // receives through returnResult.
        row(waves, R.id.recycler_vertical, 1, 0);
        DataSet wave = shadowOf(waves).getResultIntent().getParcelableExtra("imagePath");
        assertEquals("file:///android_asset/reflectionwave/2.webp", wave.getImageURL());
        returnResult(waves, editor);

        // Opens the sticker screen, switches it to the quote category, and takes that category's
        // first sticker.
        Activity stickers = open(editor, R.id.stickerLayout);
        click(stickers, R.id.quote);
        row(stickers, R.id.recycler, 0, R.id.img);
        returnResult(stickers, editor);
        // Types "Lake" into the text screen and confirms with done. Both the sticker and the text
        // are then checked in the middle of the saved picture.
        Activity text = open(editor, R.id.textLayout);
        ((EditText) text.findViewById(R.id.typetxt_edt)).setText("Lake");
        click(text, R.id.done_textEd);
        returnResult(text, editor);

        // Saving leads to ShareActivity, whose "uri" extra holds the saved file's path. That path
        // is decoded here and matched against MyWorks further down.
        click(editor, R.id.saveLayout);
        Activity share = follow(editor);
        assertEquals(ShareActivity.class, share.getClass());
        String path = share.getIntent().getStringExtra("uri");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // the photo above its mirror, at the left edge that text and sticker leave free
        assertEquals("TBBT", quarters(saved));
        // the wave's lines on the mirror alone (both halves hold the photo's colour edge)
        assertTrue(count(saved, 0, 0.5f, 0.2f, 1, c -> true) > 10 * count(saved, 0, 0, 0.2f, 0.5f, c -> true));
        // the sticker (a grey card) in the middle, and the text's dark letters on it
        assertTrue(count(saved, 0.3f, 0.4f, 0.7f, 0.6f, c -> Color.red(c) > 80 && Color.red(c) < 120 && Color.blue(c) > 120 && Color.blue(c) < 160) > 1000);
        // The same band must also hold more than 100 very dark pixels: the text's letters. They
        // are darker than both the grey card and either photo colour.
        assertTrue(count(saved, 0.3f, 0.4f, 0.7f, 0.6f, c -> Color.red(c) + Color.green(c) + Color.blue(c) < 120) > 100);

        // A new MyWorks screen reads the saved files again. The reflection tab sits at pager page
        // 2, and it is found among the fragments by its type.
        MyWorks works = start(MyWorks.class, new Intent());
        ((ViewPager) works.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        Fragment tab = works.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Reflection_MyWork).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.rv_savedimages);
        // Exactly one saved item, and it is the file the share screen showed, so the save went to
        // the folder that this tab lists.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(path, ((MyCreationAdapter_landscape) list.getAdapter()).getItem(0));
    }

    @Test
    public void eachFilterAndOriginalStartFromThePhotoAndANewEditorTakesTheSameFilter() {
        WaterReflection editor = editor();
        click(editor, R.id.effectLayout);
        row(editor, R.id.recycler_horizontal, 2, R.id.thumbnail);
        // The filtered colour at (6,6), in the top photo quarter, serves as the reference for the
        // rest of the test.
        int filtered = shown(editor).getPixel(6, 6);
        assertFalse(near(filtered, TOP));
        // Going back to the original and then to filter 2 must give the identical pixel. The
        // filter is therefore applied to the unfiltered photo and not stacked on the previous
        // result.
        row(editor, R.id.recycler_horizontal, 0, R.id.thumbnail);
        row(editor, R.id.recycler_horizontal, 2, R.id.thumbnail);
        assertEquals(filtered, shown(editor).getPixel(6, 6));
        // The same holds after first switching to a different filter (row 3).
        row(editor, R.id.recycler_horizontal, 3, R.id.thumbnail);
        row(editor, R.id.recycler_horizontal, 2, R.id.thumbnail);
        assertEquals(filtered, shown(editor).getPixel(6, 6));

        // A second editor, built on a freshly drawn photo, must show the same filtered pixel.
        // Filter 2 thus depends only on the photo, and no state from the first editor carries
        // over.
        WaterReflection next = editor();
        click(next, R.id.effectLayout);
        row(next, R.id.recycler_horizontal, 2, R.id.thumbnail);
        assertEquals(filtered, shown(next).getPixel(6, 6));
    }

    @Test
    public void theWaveListReturnsAPickWhenAskedForAResultElseOpensTheEditorAndLocksWavesPastTheSixth() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WaterReflectionFrameApi.class);
        // With the flag set before start, a pick returns RESULT_OK, finishes the list and clears
        // the flag.
        WaterReflectionFrameApi.openedForResult = true;
        WaterReflectionFrameApi forResult = start(WaterReflectionFrameApi.class, open);
        row(forResult, R.id.recycler_vertical, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertTrue(forResult.isFinishing());
        assertFalse(WaterReflectionFrameApi.openedForResult);

        // The same intent again, now with the flag cleared. This time the pick starts the editor,
        // passes the wave in "imagePath", and leaves the list open.
        WaterReflectionFrameApi plain = start(WaterReflectionFrameApi.class, open);
        row(plain, R.id.recycler_vertical, 0, 0);
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(WaterReflection.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/reflectionwave/1.webp", ((DataSet) next.getParcelableExtra("imagePath")).getImageURL());
        assertFalse(plain.isFinishing());

        ((RecyclerView) plain.findViewById(R.id.recycler_vertical)).scrollToPosition(6);
        // The list is scrolled first so that row 6 is bound. The seventh wave is locked: the tap
        // starts nothing and shows a dialog instead. With no ad loaded, its watch-video button
        // only shows the toast.
        row(plain, R.id.recycler_vertical, 6, 0);
        assertNull(shadowOf(plain).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_video).performClick();
        assertEquals("Ad Not Loaded", toast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        WaterReflection editor = editor();
        // Back clears the flag at once, before the user answers the dialog. "No" keeps the editor
        // open and "Yes" finishes it.
        WaterReflectionFrameApi.openedForResult = true;
        editor.onBackPressed();
        assertFalse(WaterReflectionFrameApi.openedForResult);
        press("No");
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        press("Yes");
        assertTrue(editor.isFinishing());
    }
}
