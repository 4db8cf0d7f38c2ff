/*
 * Runs all five frame lists against FrameServer, which listens on port 443 with a keystore read
 * from target. For each list, it checks how bundled frames, the three server frames of the list's
 * category, and two placeholder rows are merged and drawn. It then downloads one server frame from
 * the last list, the single trending list, and starts editing it. A raw socket keeps the server
 * busy while each list first draws, so the bundled-only state can be checked before the answer
 * arrives. The server is stopped in finally, so a failed assertion does not leave port 443 bound.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;

import activity.DoubleFrameApi;
import activity.DoubleFrameTrendingApi;
import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;
import activity.WaterReflectionFrameApi;
import adapter.DataSet;
import lanbera.WaterfallSingleFramesEditActivity;
import server.FrameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote frames: each list with the frame-list server's stand-in running. */
public class RemoteFrameTest extends ListTest {

    @Test
    @Config(qualifiers = "h1000dp") // a tall screen, where the double lists show more than two frames
    public void eachListShowsItsServerFramesWithPlaceholderRowsAndDownloadsOne() throws Exception {
        // Started once for all five lists. Each list fetches again when it is opened.
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"));
        try {
            Activity frames = null;
            for (Class<? extends Activity> screen : new Class[]{SingleFrameApi.class, WaterReflectionFrameApi.class,
                    DoubleFrameApi.class, DoubleFrameTrendingApi.class, SingleFrameTrendingApi.class}) {
                String name = screen.getSimpleName();
                // As on a phone, the list is drawn before the server answers: an unfinished handshake holds
                // the server's one thread until then.
                try (Socket hold = new Socket("127.0.0.1", 443); OutputStream out = hold.getOutputStream()) {
                    // One byte is written and the socket is held open. Until the try block closes
                    // it, each list has only its 8 bundled rows.
                    out.write(22);
                    out.flush();
                    frames = start(screen, new Intent());
                    assertEquals(name, 8, list(frames).getAdapter().getItemCount());
                }
                // 8 bundled, the 3 of its category (not the keyless one, nor other categories), 2 placeholders
                assertEquals(name, 13, rows(frames, 13));
                // A second screen, opened after the server has answered, must draw a list
                // identical to the first one's. A late answer and an early answer therefore end in
                // the same rows.
                Activity answeredFirst = start(screen, new Intent());
                assertEquals(name, 13, rows(answeredFirst, 13));
                settle();
                assertTrue(name, draw(list(frames)).sameAs(draw(list(answeredFirst))));
                // In the trending single list, the server frames come first, at positions 0, 1 and
                // 3 around the placeholder at 2. In every other list, they follow the 8 bundled
                // rows and the placeholder at 9, at positions 10 to 12.
                boolean first = screen == SingleFrameTrendingApi.class; // puts the server's frames first
                for (int p = 0; p < 13; p++) {
                    View row = row(frames, p);
                    // Placeholders span the whole row, the list's width less its left padding on
                    // both sides, and show the loading view instead of a frame.
                    if (p == 2 || p == 9) {
                        assertEquals(name, list(frames).getWidth() - 2 * list(frames).getPaddingLeft(), row.getWidth());
                        assertEquals(name, View.VISIBLE, row.findViewById(R.id.item_loading).getVisibility());
                        continue;
                    }
                    boolean remote = first ? p == 0 || p == 1 || p == 3 : p >= 10;
                    // Works out the frame's index among real frames by subtracting the
                    // placeholders before it. In the other lists, p = 6 gives index 5 (open) and p
                    // = 7 gives index 6 (locked). In the trending list, the lock starts at index
                    // 7, so p = 8 gives 8 - 1 = 7 (locked).
                    boolean locked = p - (p > 2 ? 1 : 0) - (p > 9 ? 1 : 0) >= (first ? 7 : 6);
                    assertEquals(name + " " + p, remote, row.findViewById(R.id.item_download).getVisibility() == View.VISIBLE);
                    assertEquals(name + " " + p, locked, row.findViewById(R.id.item_lock).getVisibility() == View.VISIBLE);
                }
                // After two more seconds, positions 2 and 9 still have view type 1, so the
                // placeholders stay in place.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                settle();
                assertEquals(name, 1, list(frames).getAdapter().getItemViewType(2));
                assertEquals(name, 1, list(frames).getAdapter().getItemViewType(9));
            }

            // After the loop, frames holds the last list, SingleFrameTrendingApi.
            tap(frames, 0); // the trending list's first server frame, free but not downloaded
            tapInDialog(R.id.mDownload);
            Button download = ShadowDialog.getLatestDialog().findViewById(R.id.mDownload);
            // Polls for at most ten settle rounds until the dialog's button reads "Start Editing",
            // so a download that never ends fails the test instead of hanging it.
            for (int i = 0; i < 10 && !"Start Editing".contentEquals(download.getText()); i++) {
                settle();
            }
            tapInDialog(R.id.mDownload);
            // The second tap starts the single-frame editor with the server frame's remote image
            // URL.
            Intent editor = shadowOf(frames).getNextStartedActivity();
            assertEquals(WaterfallSingleFramesEditActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals("https://assets-host.example/images/st3.png", ((DataSet) editor.getParcelableExtra("imagePath")).getImageURL());
            settle();
            // Once the frame is downloaded, its row no longer shows the download mark.
            assertEquals(View.GONE, row(frames, 0).findViewById(R.id.item_download).getVisibility());
        } finally {
            server.stop();
        }
    }
}
