/*
 * Tests rules that the frame lists share. A DataSet crossing a Parcel must keep each string in its
 * own field. Placeholder rows, those with a non-zero view type, must sit at positions 2, 9 and 16.
 * A server answer that arrives before the bundled frames are listed must lose no frame. An answer
 * that is not JSON, or a paid ad-free flag, must leave no placeholder row. The network tests start
 * a local FrameServer on port 443 with a keystore, sometimes with a temp folder holding
 * user_api_7.json, and always stop it in a finally block so later tests can bind the port.
 */
package jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import activity.DoubleFrameApi;
import activity.DoubleFrameTrendingApi;
import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;
import activity.WaterReflectionFrameApi;
import adapter.DataSet;
import server.FrameServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The rules the frame lists rest on: a frame crossing to the editor, and where the placeholder rows go. */
public class FrameRuleTest extends ListTest {

    @Test
    public void aFrameCrossesAParcelWithEachStringInItsOwnField() {
        // Every field gets a distinct string, so a read order that differs from the write order
        // shows up as a value in the wrong getter.
        DataSet frame = new DataSet("title", "url");
        frame.setImageID("id");
        frame.setImageMASK("mask");
        frame.setLeftimageMASK("left");
        frame.setRightimageMASK("right");
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; without this rewind, createFromParcel would read
        // past the data.
        parcel.setDataPosition(0);
        DataSet back = DataSet.CREATOR.createFromParcel(parcel);
        assertEquals(asList("id", "url", "title", "mask", "left", "right"), asList(back.getImageID(), back.getImageURL(),
                back.getImageTITLE(), back.getImageMASK(), back.getLeftimageMASK(), back.getRightimageMASK()));
    }

    @Test
    public void placeholderRowsGoAtTwoNineAndSixteen() throws Exception {
        // Builds an apps array of ten single-waterfall entries, each with a thumbnail and featured
        // URL numbered by i; the comma is skipped before entry 0.
        StringBuilder apps = new StringBuilder("{\"apps\": [");
        for (int i = 0; i < 10; i++) {
            apps.append(i == 0 ? "" : ",").append("{\"asset_category\": \"Single Waterfall Frame\", \"asset_thumbnail\": \"https://assets.example/t")
                    .append(i).append(".png\", \"asset_featured\": \"https://assets.example/f").append(i).append(".png\"}");
        }
        File data = Files.createTempDirectory("frames").toFile();
        // The JSON is written as user_api_7.json into the folder handed to FrameServer.start.
        Files.writeString(new File(data, "user_api_7.json").toPath(), apps + "]}");
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"), data);
        try {
            Activity frames = start(SingleFrameApi.class, new Intent());
            assertEquals(21, rows(frames, 21)); // 8 bundled and 10 served frames, 3 placeholders
            // Every position is checked, so an extra placeholder fails the test as well as a
            // missing one; the three expected ones lie seven apart: 2, 9, 16.
            for (int p = 0; p < 21; p++) {
                assertEquals("row " + p, p == 2 || p == 9 || p == 16, list(frames).getAdapter().getItemViewType(p) != 0);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The five list screens the rule tests loop over; asSubclass(Activity.class) below relies on
     * each being an Activity.
     */
    private static final Class<?>[] LISTS = {SingleFrameApi.class, SingleFrameTrendingApi.class, DoubleFrameApi.class,
            DoubleFrameTrendingApi.class, WaterReflectionFrameApi.class};

    @Test
    public void anAnswerBeforeTheBundledFramesAreListedLosesNoFrame() throws Exception {
        // Started with no data folder, unlike the test above, and the expected counts differ
        // accordingly.
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"));
        try {
            for (Class<?> screen : LISTS) {
                // The bundled listing waits (a slow storage) while the server is free to answer.
                CountDownLatch slowStorage = new CountDownLatch(1);
                // SERIAL_EXECUTOR runs one task at a time, so anything queued behind this
                // latch-bound task cannot start until the latch opens.
                AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                    try {
                        slowStorage.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                });
                Activity frames;
                try {
                    frames = start(screen.asSubclass(Activity.class), new Intent());
                    // This settle runs while the serial executor is still blocked, so the server
                    // answer is handled before the bundled listing.
                    settle();
                } finally {
                    // Counting down in finally ensures that a failed start cannot leave the
                    // executor blocked for the next screen or test.
                    slowStorage.countDown();
                }
                // The second settle lets the released listing run after the answer has already
                // arrived.
                settle();
                // 13 rows are 8 bundled, 3 served and 2 placeholders; the next two checks place
                // the placeholders, view type 2, at positions 2 and 9.
                assertEquals(screen.getSimpleName(), 13, rows(frames, 13));
                assertEquals(screen.getSimpleName(), 2, list(frames).getAdapter().getItemViewType(2));
                assertEquals(screen.getSimpleName(), 2, list(frames).getAdapter().getItemViewType(9));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void withAdsPaidForOrAnAnswerWithoutJsonNoRowWaitsForABanner() throws Exception {
        File data = Files.createTempDirectory("frames").toFile();
        // An HTML body stands where JSON is expected.
        Files.writeString(new File(data, "user_api_7.json").toPath(), "<html>Service Unavailable</html>");
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"), data);
        try {
            for (Class<?> screen : LISTS) {
                Activity frames = start(screen.asSubclass(Activity.class), new Intent());
                settle();
                // The count is read directly after settling, not through rows(), so it must be
                // exactly the 8 bundled frames with no placeholder added.
                assertEquals(screen.getSimpleName(), 8, list(frames).getAdapter().getItemCount());
            }
        } finally {
            server.stop();
        }
        // Setting inApp in inAppPurchase marks ads as paid for, for the second half of the test.
        RuntimeEnvironment.getApplication().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).edit().putBoolean("inApp", true).commit();
        server = FrameServer.start(443, new File("target/frames.jks"));
        try {
            for (Class<?> screen : LISTS) {
                Activity frames = start(screen.asSubclass(Activity.class), new Intent());
                assertEquals(screen.getSimpleName(), 11, rows(frames, 11)); // 8 bundled, 3 served, no placeholder
                // Checking view types only after later() shows that no row turns into a
                // placeholder once delayed work has run.
                later();
                for (int p = 0; p < 11; p++) {
                    assertEquals(screen.getSimpleName() + " " + p, 0, list(frames).getAdapter().getItemViewType(p));
                }
            }
        } finally {
            server.stop();
        }
    }
}
