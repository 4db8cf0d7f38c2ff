package filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class GeneralUtils {
    private GeneralUtils() {
    }
    /**
     * Returns a same-size copy of input clipped to a circle at the centre. The radius is
     * Math.min(w, h) / 2, so 200x100 and 100x200 both give 50. Pixels outside the circle stay
     * transparent in the ARGB_8888 output.
     */
    public static Bitmap generateCircularBitmap(Bitmap input) {
        int w = input.getWidth();
        int h = input.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Path path = new Path ();
        path.addCircle(((float) (w / 2))
                , ((float) (h / 2))
                , (float) (Math.min(w, h) / 2)
                , Path.Direction.CCW);
        Canvas canvas = new Canvas(output);
        canvas.clipPath(path);
        canvas.drawBitmap(input, 0, 0, null);
        return output;
    }
}
