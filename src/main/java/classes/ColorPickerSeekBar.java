/*
 * Splits the bar's range into one span of 100 steps for each pair of neighbouring colours. Every
 * progress change becomes the colour blended at that point and goes, along with the touch start
 * and stop events, to one optional listener.
 */
package classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;

/**
 * A SeekBar drawn as a band of colours; each position stands for the colour under it.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private static final int STEPS = 100;
    private OnColorSeekBarChangeListener listener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight colours give seven spans, so the range is 0 to 700.
        setMax((COLORS.length - 1) * STEPS);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private static int colorAt(int progress) {
        // The min keeps the end on the last span: at 700, 700 / 100 = 7 would index past the
        // array, so i becomes 6 with fraction 1, which gives black. At 150, i is 1 and the colour
        // lies halfway from red to yellow.
        int i = Math.min(progress / STEPS, COLORS.length - 2);
        return ColorUtils.blendARGB(COLORS[i], COLORS[i + 1], (progress - i * STEPS) / (float) STEPS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onColorChanged(seekBar, colorAt(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
