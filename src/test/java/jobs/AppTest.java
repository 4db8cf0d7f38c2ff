package jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: starting screens as the app starts them, letting its work finish, writing pictures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (AsyncTask, Glide, Volley, timers) finish and delivers its results. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the given activity asked for, as the system would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap a second after the last, past the one-second guard that the app's screens keep against double taps. */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        settle();
    }

    /** A picture file of one colour in shared storage, where the picker finds it. */
    protected static File picture(String name, int color) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the view shows, drawn as a person would see it. */
    protected static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected static String packageName() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    /** Lets two seconds pass, as between a person's taps, and runs what falls due. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Hands the result that a screen finished with back to the screen that started it for that result. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Taps the latest dialog's button of that text (the last view showing it, after any text that holds its word). */
    protected static void press(String button) {
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, button, View.FIND_VIEWS_WITH_TEXT);
        views.get(views.size() - 1).performClick();
        settle();
    }
}
