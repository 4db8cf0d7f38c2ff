/*
 * Receives the filter and list position of a tapped thumbnail.
 */
package filter;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterThumbnailCallback {
    void onFilterThumbnailClick(Filter filter, int pos);
}
