/*
 * Checks ShareActivity, which is opened with a saved picture's path in "uri" and the caller's name
 * in "activity". One test covers the picture shown, sending it through choosers to apps registered
 * with the shadow package manager, and deleting it, which leads to MyWorks. The other presses back
 * 72 times across a series of share screens, records when the rate-us dialog appears, and checks
 * the counter stored in SharedPrefs and that no delayed work is left behind. Finally, the
 * remove-ad button goes home to MainActivity.
 */
package jobs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activity.MainActivity;
import activity.MyWorks;
import classes.SharedPrefs;
import lanbera.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen. */
public class ShareTest extends AppTest {

    /**
     * The intent a caller uses to open the share screen: the picture's path and the name of the
     * calling screen.
     */
    private static Intent opened(String path, String from) {
        return new Intent().putExtra("uri", path).putExtra("activity", from);
    }

    /**
     * Registers the activity, then an intent filter for it. Implicit intents sent through
     * startActivity resolve only to filters that carry CATEGORY_DEFAULT, so the category is added
     * here.
     */
    private static void installed(ComponentName activity, IntentFilter filter) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose whole text equals
     * the given text, or null. It is used to find the dialog's delete button by its label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void showsThePictureSharesItAndDeleteGoesToMyWorks() throws Exception {
        // The SingleFrames folder under the images directory must exist before the picture is
        // written into it.
        new File(Environment.getExternalStorageDirectory(), SaveImageUtils.ImagesDirectory + "/SingleFrames").mkdirs();
        File saved = picture("Waterfall Photo Collage/SingleFrames/IMG_1.jpg", Color.RED);
        ShareActivity share = start(ShareActivity.class, opened(saved.getPath(), "MyWorkActivity"));
        ImageView shown = share.findViewById(R.id.savedImg);
        // The picture is filled with red, so the centre pixel of the image view's bitmap shows
        // whether the file was loaded.
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(100, 75));

        // No app is registered for this button yet, so only the toast appears.
        click(share, R.id.facebookLayout);
        assertEquals("Not Installed", toast());
        // Registers an app's contact picker for image sends. Its button then starts a chooser that
        // wraps a send aimed at that package.
        installed(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), new IntentFilter(Intent.ACTION_SEND, "image/*"));
        click(share, R.id.whtsappLayout);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());

        installed(new ComponentName("android", "com.android.internal.app.ChooserActivity"), new IntentFilter(Intent.ACTION_CHOOSER));
        click(share, R.id.moreLayout);
        chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete first asks in a dialog. Pressing the button labelled with the delete string
        // removes the file and opens MyWorks.
        click(share, R.id.deletebtn_img);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        withText(ask.getWindow().getDecorView(), share.getString(R.string.delete)).performClick();
        settle();
        assertFalse(saved.exists());
        assertEquals(MyWorks.class, follow(share).getClass());
    }

    @Test
    public void backAndHomePassTheRateUsCounter() throws Exception {
        File saved = picture("IMG_2.png", Color.BLUE);
        List<Integer> asked = new ArrayList<>();
        ShareActivity share = null;
        // A new screen is built whenever the previous one has finished, so each back press meets
        // either a fresh screen or one whose prompt was just dismissed.
        for (int time = 1; time <= 72; time++) {
            if (share == null || share.isFinishing()) {
                share = Robolectric.buildActivity(ShareActivity.class, opened(saved.getPath(), "MyCreationsActivity")).setup().get();
            }
            Dialog before = ShadowDialog.getLatestDialog();
            share.onBackPressed();
            Dialog latest = ShadowDialog.getLatestDialog();
            // A press counts as a prompt only if a new dialog has appeared and is showing.
            // Otherwise, back must finish the screen without starting anything.
            if (latest != before && latest.isShowing()) {
                asked.add(time);
                assertFalse(share.isFinishing());
                latest.dismiss();
            } else {
                assertTrue(share.isFinishing());
                assertNull(shadowOf(share).getNextStartedActivity());
            }
        }
        // Prompts come at presses 1, 6, 16, 31, 51 and 71, with gaps of 5, 10, 15, 20 and 20.
        assertEquals(Arrays.asList(1, 6, 16, 31, 51, 71), asked);
        assertEquals(31 + 1, SharedPrefs.getInt(share, SharedPrefs.rate_us_counter));
        // the stars of the dismissed dialogs, and of the screens that closed at once, run no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A next task time of zero means nothing is left queued on the main looper once the second
        // has passed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        share = Robolectric.buildActivity(ShareActivity.class, opened(saved.getPath(), "MyCreationsActivity")).setup().get();
        // The remove-ad button starts MainActivity and finishes the share screen.
        click(share, R.id.removeAD);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
