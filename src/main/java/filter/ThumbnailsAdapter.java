/*
 * Binds ThumbnailItem rows to a RecyclerView of filter previews and reports taps through
 * FilterThumbnailCallback. Row 0 is always drawn as the unfiltered entry, with a fixed image and
 * label. A tap marks the row as selected and rebinds every row, which paints that row blue and
 * clears the others. The callback fires only when the tapped row differs from the last one tapped.
 */
package filter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "THUMBNAILS_ADAPTER";
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly.
     */
    private List<ThumbnailItem> dataSet;
    private Context context;
    /**
     * The last tapped row of this list; a new list (a new editor) starts with none.
     */
    private int lastPosition = -1;
    private FilterThumbnailCallback thumbnailCallback;
    /**
     * Row to highlight on bind; -1 means no row is highlighted until the first tap.
     */
    private int mSelectedItem = -1;

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView filterName ;
        public RelativeLayout rl_bg;
        public ThumbnailsViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filterName);
            rl_bg = view.findViewById(R.id.bg_filter);
        }
    }

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> dataList, FilterThumbnailCallback thumbnailCallback) {
        Log.v(TAG, "Thumbnails Adapter has " + dataList.size() + " single_item");
        this.context = context;
        dataSet = dataList;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "On Create View Holder Called");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ThumbnailItem thumbnailItem = dataSet.get(position);
        final ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder)holder;
        // Position 0 ignores the item's own image and filter name.
        if(position > 0) {
            thumbnailsViewHolder.thumbnail.setImageBitmap(thumbnailItem.image);
            thumbnailsViewHolder.filterName.setText(thumbnailItem.filter.getName());
        }
        else {
            thumbnailsViewHolder.thumbnail.setImageResource(R.drawable.april_effect);
            thumbnailsViewHolder.filterName.setText("Original");
        }
        thumbnailsViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the same row again skips the callback, so the filter is not reapplied,
                // but the highlight still refreshes.
                if(lastPosition != position){
                    thumbnailCallback.onFilterThumbnailClick(thumbnailItem.filter,position);
                    lastPosition = position;
                }
                mSelectedItem = position;
                // This colour lasts only until the rebind that notifyDataSetChanged triggers,
                // which sets the selected row to Color.BLUE.
                thumbnailsViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.button_selector));
                notifyDataSetChanged();
            }
        });
        // Rows are recycled, so both branches are needed to clear a highlight left by an earlier
        // binding.
        if (mSelectedItem == position) {
            thumbnailsViewHolder.rl_bg.setBackgroundColor(Color.BLUE);
        } else {
            thumbnailsViewHolder.rl_bg.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setAnimation(View viewToAnimate, int position)
    {
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
