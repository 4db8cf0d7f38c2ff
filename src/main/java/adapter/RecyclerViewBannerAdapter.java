/*
 * Each bind loads the thumbnail, shows the lock past the free count, and shows the download mark
 * until the full picture is known to be local. A URL counts as local when it points into the
 * assets or a cache-only Glide lookup has found it; that row is then rebound. Taps report the URL
 * with both states.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The frame lists: DataSet frames (view type 0), AdView banners (1) and Integer placeholders (2),
 * read from the caller's own list. The first freeFrames frames are free; the later ones stay
 * locked until a rewarded video has been watched.
 */
public class RecyclerViewBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Glide reads URLs with this prefix from the APK's assets, so they never need a download.
     */
    private static final String ASSET = "file:///android_asset/";
    private final Context context;
    private final int freeFrames;
    /**
     * The caller's own list, not a copy, so any change the caller makes must be announced to this
     * adapter.
     */
    private final List<Object> items;
    /** Remote full pictures found in Glide's cache. */
    private final Set<String> cached = new HashSet<>();
    private boolean isRewardedWatched;
    private ItemClickListener clickListener;

    public RecyclerViewBannerAdapter(Context context, String frameType, int freeFrames, String activityName,
                                     boolean isRewardedWatched, List<Object> items) {
        this.context = context;
        this.freeFrames = freeFrames;
        this.isRewardedWatched = isRewardedWatched;
        this.items = items;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only stores the flag; rows already on screen keep their lock until the caller notifies a
     * change.
     */
    public void refreshRewardedCheck(boolean isRewardedWatched) {
        this.isRewardedWatched = isRewardedWatched;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof DataSet ? 0 : item instanceof AdView ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Counts only the frames before position, so banners and placeholders don't use up free
     * frames. With freeFrames 3 and the items frame, frame, ad, frame, frame, the last row has
     * three frames before it, and 3 >= 3 locks it unless the video was watched. The count runs on
     * every bind and click.
     */
    private boolean isLocked(int position) {
        int frame = 0;
        for (int i = 0; i < position; i++) {
            if (items.get(i) instanceof DataSet) {
                frame++;
            }
        }
        return !isRewardedWatched && frame >= freeFrames;
    }

    private boolean isCached(String url) {
        return url.startsWith(ASSET) || cached.contains(url);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new FrameHolder(inflater.inflate(R.layout.item_frame, parent, false));
        }
        View row = inflater.inflate(R.layout.item_banner, parent, false);
        // Banners and placeholders share one layout; only the spinner's visibility tells them
        // apart.
        row.findViewById(R.id.item_loading).setVisibility(viewType == 1 ? View.GONE : View.VISIBLE);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof AdView) {
            FrameLayout container = holder.itemView.findViewById(R.id.item_container);
            AdView adView = (AdView) item;
            // One AdView object may still sit in another recycled row; it is detached there first,
            // since a view can have only one parent.
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        } else if (item instanceof DataSet) {
            FrameHolder frameHolder = (FrameHolder) holder;
            DataSet frame = (DataSet) item;
            Glide.with(context).load(frame.getImageTHUMB()).into(frameHolder.thumb);
            frameHolder.lock.setVisibility(isLocked(position) ? View.VISIBLE : View.GONE);
            boolean isCached = isCached(frame.getImageURL());
            frameHolder.download.setVisibility(isCached ? View.GONE : View.VISIBLE);
            if (!isCached) {
                // A miss leaves the mark on, and the lookup runs again on the next bind.
                checkCache(frame);
            }
        }
    }

    /** Asks Glide's disk cache, and nothing else, for the full picture; a hit redraws the frame. */
    private void checkCache(final DataSet frame) {
        final String url = frame.getImageURL();
        Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // A miss is expected here; returning true marks the failure as handled, so it is
                // not passed on to the target.
                return true;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // The position is looked up again because rows may have moved during the lookup;
                // -1 means the frame has left the list.
                int position = items.indexOf(frame);
                // add returns false for a URL already known, so a repeated hit doesn't redraw the
                // row again.
                if (cached.add(url) && position >= 0) {
                    notifyItemChanged(position);
                }
                return false;
            }
        }).preload();
    }

    class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        final View lock;
        final View download;

        FrameHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_thumb);
            lock = itemView.findViewById(R.id.item_lock);
            download = itemView.findViewById(R.id.item_download);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            String url = ((DataSet) items.get(position)).getImageURL();
            // The last argument is true for every free frame as well as for every frame once the
            // reward was watched.
            clickListener.onItemClick(position, url, isCached(url), !isLocked(position));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String imageURL, boolean isCached, boolean isRewarded);
    }
}
