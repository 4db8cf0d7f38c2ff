/*
 * Hosts a colour seek bar whose changes recolour the shared static TextActivity.editText at once
 * and keep the last colour in text_color.
 */
package lanbera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import classes.ColorPickerSeekBar;

import com.xenstudio.waterfallphoto.collagesmaker.R;

public class ColorFragment extends Fragment {
    /**
     * Public and static, so one value is shared by every instance; it starts as black.
     */
    public static int shadowColor = Color.BLACK;
    ColorPickerSeekBar textColor_bar;
    int text_color = Color.WHITE;
    float radius = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        textColor_bar = view.findViewById(R.id.colorpicker_txtbar);
        textColor_bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                TextActivity.editText.setTextColor(color);
                text_color = color;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return view;
    }
}
