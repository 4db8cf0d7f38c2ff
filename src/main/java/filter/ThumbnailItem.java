/*
 * Pairs a preview bitmap, null at first, with its filter.
 */
package filter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image = null;
    public Filter filter = new Filter();
}
