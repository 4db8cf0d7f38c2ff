package filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter thumbnails, then gives each a small copy of its image with its filter applied.
 */
public class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumb) {
        thumbs.add(thumb);
    }

    /**
     * Returns a new list, so a later clearThumbs leaves the lists already handed out alone.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : thumbs) {
            thumb.image = thumb.filter.processFilter(Bitmap.createScaledBitmap(thumb.image, size, size, true));
            processed.add(thumb);
        }
        return processed;
    }
}
