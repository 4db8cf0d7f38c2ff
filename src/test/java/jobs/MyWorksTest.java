/*
 * Tests My Works, a ViewPager whose tabs list saved pictures: tab 0 single frames, tab 1 waterfall
 * works and tab 2 reflections, each in rv_savedimages. Pictures are written into per-kind folders
 * under external storage; tapping one opens ShareActivity with its absolute path. An empty tab's
 * edt button leads to the screen for making that kind of work. For reflections this is gated:
 * unpaid, a rewarded-ad offer appears; paid, the image picker opens, and the picked picture is
 * either compressed to WEBP and opened in WaterReflection, or an error toast ends the progress
 * dialog.
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import activity.DoubleFrameCategorySelection;
import activity.FrameCategorySelection;
import activity.MainActivity;
import activity.MyWorks;
import activity.Reflection_MyWork;
import activity.SingleFrame_MyWork;
import activity.WaterReflection;
import activity.Waterfall_MyWork;
import adapter.Constants;
import lanbera.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Works. */
public class MyWorksTest extends AppTest {

    /** A picture where the editor saves its kind of work. */
    private static File saved(String folder, int color) throws Exception {
        // mkdirs creates any missing parents first; picture then writes IMG_1.jpg in the given
        // colour, and the file is returned for path checks.
        new File(Environment.getExternalStorageDirectory(), SaveImageUtils.ImagesDirectory + "/" + folder).mkdirs();
        return picture("Waterfall Photo Collage/" + folder + "/IMG_1.jpg", color);
    }

    /** The tab's fragment, after showing the tab. */
    private static Fragment tab(MyWorks works, int position, Class<? extends Fragment> kind) {
        ((ViewPager) works.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Settling lets the pager attach the fragment for the new page before the fragment manager
        // is searched.
        settle();
        for (Fragment fragment : works.getSupportFragmentManager().getFragments()) {
            // The first fragment of the wanted class is returned; if none is attached, the
            // AssertionError names the class.
            if (kind.isInstance(fragment)) return fragment;
        }
        // Reaching here means the pager attached no fragment of that kind, so the test stops with
        // the class named.
        throw new AssertionError(kind);
    }

    private static RecyclerView list(Fragment tab) {
        // Each tab's fragment has its own rv_savedimages, so the list is looked up in that
        // fragment's view.
        return tab.getView().findViewById(R.id.rv_savedimages);
    }

    private static void make(Fragment tab) {
        tab.getView().findViewById(R.id.edt).performClick();
        // The click may start a screen or show a dialog, so settle runs queued work before the
        // caller inspects either.
        settle();
    }

    @Test
    public void eachTabListsItsSavedPicturesAndATapOpensShare() throws Exception {
        File single = saved("SingleFrames", Color.RED);
        // One picture per folder, each in its own colour, so a count of 1 on every tab shows each
        // tab reads only its own folder.
        saved(Constants.FrameType[0], Color.GREEN);
        saved("ReflectionFrames", Color.BLUE);
        MyWorks works = start(MyWorks.class, new Intent());
        assertEquals(1, list(tab(works, 1, Waterfall_MyWork.class)).getAdapter().getItemCount());
        assertEquals(1, list(tab(works, 2, Reflection_MyWork.class)).getAdapter().getItemCount());
        // Tab 0 is shown last, so its list is the one on screen when its first row is tapped
        // below.
        RecyclerView singles = list(tab(works, 0, SingleFrame_MyWork.class));
        assertEquals(1, singles.getAdapter().getItemCount());

        // The click goes to the row's imageview, not the row itself.
        singles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        Intent share = shadowOf(works).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(single.getAbsolutePath(), share.getStringExtra("uri"));
        // Besides the path, the share screen is told it was opened from My Works.
        assertEquals("MyCreationsActivity", share.getStringExtra("activity"));
    }

    @Test
    public void emptyTabsOfferTheirWayToMakeOneAndReflectionsAreGated() throws Exception {
        MyWorks works = start(MyWorks.class, new Intent());
        // Nothing is saved in this test, so every tab is empty and shows its make button.
        make(tab(works, 0, SingleFrame_MyWork.class));
        assertEquals(FrameCategorySelection.class.getName(), shadowOf(works).getNextStartedActivity().getComponent().getClassName());
        make(tab(works, 1, Waterfall_MyWork.class));
        assertEquals(DoubleFrameCategorySelection.class.getName(), shadowOf(works).getNextStartedActivity().getComponent().getClassName());

        // Without the inApp flag, the reflections tab shows an offer dialog instead of starting
        // anything.
        make(tab(works, 2, Reflection_MyWork.class));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.video).performClick();
        // With no rewarded ad loaded, choosing the video option toasts, closes the offer and
        // starts no screen.
        assertEquals("The rewarded ad wasn't loaded yet", toast());
        assertFalse(offer.isShowing());
        assertNull(shadowOf(works).getNextStartedActivity());
    }

    /** Past the paid gate of the empty reflections tab, picks the picker's newest picture. */
    private static MyWorks pickReflection() throws Exception {
        // The paid flag skips the offer, so make goes straight to the picker for a result.
        RuntimeEnvironment.getApplication().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).edit().putBoolean("inApp", true).commit();
        MyWorks works = start(MyWorks.class, new Intent());
        make(tab(works, 2, Reflection_MyWork.class));
        ShadowActivity.IntentForResult asked = shadowOf(works).getNextStartedActivityForResult();
        // The picker is only recorded as asked for, so it is started by hand from the recorded
        // intent.
        Activity picker = start(ImagePickerActivity.class, asked.intent);
        // The picker's photo grid is the first child of its content view; item 0 is the newest
        // picture.
        GridView photos = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        // The picker's result is handed back to My Works, which then compresses the pick.
        returnResult(picker, works);
        return works;
    }

    @Test
    public void paidReflectionsPickCompressAndOpenTheEditor() throws Exception {
        // The static bitmap is cleared so the checks below cannot pass on one left by another
        // test.
        MainActivity.mBitmapGalleryORCamera = null; // left from an earlier test
        picture("photo.png", Color.rgb(0, 200, 0));
        MyWorks works = pickReflection();

        assertEquals(WaterReflection.class, follow(works).getClass());
        assertEquals(200, MainActivity.mBitmapGalleryORCamera.getWidth());
        // The delta of 8 allows lossy compression to shift the green channel slightly from 200.
        assertEquals(200, Color.green(MainActivity.mBitmapGalleryORCamera.getPixel(100, 75)), 8);
        // The compressed file must begin with the RIFF container header, read as the first four
        // bytes.
        assertEquals("RIFF", new String(Files.readAllBytes(MainActivity.compressedImage.toPath()), 0, 4)); // WEBP
    }

    @Test
    public void aPickThatCannotBeCompressedEndsTheProgressWithTheError() throws Exception {
        File broken = picture("photo.jpg", Color.RED);
        // Overwriting the picture with text means it cannot be decoded, which forces the
        // compression error.
        Files.write(broken.toPath(), "no picture".getBytes());
        MyWorks works = pickReflection();

        assertEquals("Something went wrong.Try again!", toast());
        // The error must also dismiss the progress dialog rather than leave it showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the latest screen started is still the picker
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(works).getNextStartedActivity().getComponent().getClassName());
    }
}
