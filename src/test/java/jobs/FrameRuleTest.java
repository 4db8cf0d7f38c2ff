package jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import activity.SingleFrameApi;
import adapter.DataSet;
import server.FrameServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The rules the frame lists rest on: a frame crossing to the editor, and where the placeholder rows go. */
public class FrameRuleTest extends ListTest {

    @Test
    public void aFrameCrossesAParcelWithEachStringInItsOwnField() {
        DataSet frame = new DataSet("title", "url");
        frame.setImageID("id");
        frame.setImageMASK("mask");
        frame.setLeftimageMASK("left");
        frame.setRightimageMASK("right");
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DataSet back = DataSet.CREATOR.createFromParcel(parcel);
        assertEquals(asList("id", "url", "title", "mask", "left", "right"), asList(back.getImageID(), back.getImageURL(),
                back.getImageTITLE(), back.getImageMASK(), back.getLeftimageMASK(), back.getRightimageMASK()));
    }

    @Test
    public void placeholderRowsGoAtTwoNineAndSixteen() throws Exception {
        StringBuilder apps = new StringBuilder("{\"apps\": [");
        for (int i = 0; i < 10; i++) {
            apps.append(i == 0 ? "" : ",").append("{\"asset_category\": \"Single Waterfall Frame\", \"asset_thumbnail\": \"https://assets.example/t")
                    .append(i).append(".png\", \"asset_featured\": \"https://assets.example/f").append(i).append(".png\"}");
        }
        File data = Files.createTempDirectory("frames").toFile();
        Files.writeString(new File(data, "user_api_7.json").toPath(), apps + "]}");
        FrameServer server = FrameServer.start(443, new File("target/frames.jks"), data);
        try {
            Activity frames = start(SingleFrameApi.class, new Intent());
            assertEquals(21, rows(frames, 21)); // 8 bundled and 10 served frames, 3 placeholders
            for (int p = 0; p < 21; p++) {
                assertEquals("row " + p, p == 2 || p == 9 || p == 16, list(frames).getAdapter().getItemViewType(p) != 0);
            }
        } finally {
            server.stop();
        }
    }
}
