/*
 * Tests the text screen that the single-frame editor opens with request code 3. A typed, green,
 * re-fonted text must come back and add green pixels to the editor's picture. Pressing done on an
 * empty text shows a toast and keeps the screen open.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import adapter.Constants;
import lanbera.TextActivity;
import lanbera.WaterfallSingleFramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text screen. */
public class TextTest extends AppTest {

    @Test
    public void aTypedTextColouredAndInAPickedFontShowsInTheEditor() throws Exception {
        WaterfallSingleFramesEditActivity editor = SingleFrameEditorTest.editor(Constants.activityName[0]);
        // Green pixels already in the picture are counted first, so only the ones the text adds
        // are measured.
        int before = SingleFrameEditorTest.count(draw(editor.findViewById(R.id.overlay_img)), Color.GREEN);
        click(editor, R.id.textLayout);
        assertEquals(3, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        TextActivity text = (TextActivity) follow(editor);
        TextActivity.editText.setText("Hello");
        ((SeekBar) text.findViewById(R.id.colorpicker_txtbar)).setProgress(300);
        // A colour bar position of 300 gives pure green, the same colour that is counted in the
        // editor afterwards.
        assertEquals(Color.GREEN, TextActivity.editText.getCurrentTextColor());
        ((TabLayout) text.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        settle();
        // The typeface is kept before the third font of the second tab is tapped, so the change
        // can be checked by identity.
        Typeface typeface = TextActivity.editText.getTypeface();
        ((RecyclerView) text.findViewById(R.id.font_recycler)).getChildAt(2).performClick();
        assertNotSame(typeface, TextActivity.editText.getTypeface());
        later();
        click(text, R.id.done_textEd);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());

        returnResult(text, editor);
        // The returned text must add more than 40 green pixels over the starting count.
        assertTrue(SingleFrameEditorTest.count(draw(editor.findViewById(R.id.overlay_img)), Color.GREEN) > before + 40);
    }

    @Test
    public void anEmptyTextAsksForOneAndStays() {
        // The screen is started on its own with a bare intent, so nothing has been typed when done
        // is pressed.
        TextActivity text = start(TextActivity.class, new Intent(RuntimeEnvironment.getApplication(), TextActivity.class));
        later();
        click(text, R.id.done_textEd);
        assertEquals(text.getString(R.string.entertext), toast());
        assertFalse(text.isFinishing());
    }
}
