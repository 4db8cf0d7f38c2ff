package jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.robolectric.shadows.ShadowDialog;

/** What the frame-list tests share: the list on screen, its rows, a tap on one, the dialog it opens. */
abstract class ListTest extends AppTest {

    /** Opens a list from its category screen, as a person does. */
    static Activity open(Class<? extends Activity> category, int button) throws Exception {
        Activity from = start(category, new Intent());
        click(from, button);
        return follow(from);
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_vertical);
    }

    /** Waits (bounded) until the list holds at least this many rows. */
    static int rows(Activity screen, int atLeast) {
        for (int i = 0; i < 20 && list(screen).getAdapter().getItemCount() < atLeast; i++) {
            settle();
        }
        return list(screen).getAdapter().getItemCount();
    }

    /** The row at this position as drawn, scrolled into view. */
    static View row(Activity screen, int position) {
        list(screen).scrollToPosition(position);
        idle();
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Activity screen, int position) {
        row(screen, position).performClick();
        idle();
    }

    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
