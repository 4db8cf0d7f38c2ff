/*
 * Shows a list of image path strings one picture per row, loading each path into the row's
 * ImageView with Glide. Taps are reported to an ItemClickListener together with the tapped row's
 * adapter position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.util.ArrayList;

public class MyCreationAdapter_landscape extends RecyclerView.Adapter<MyCreationAdapter_landscape.ViewHolder> {

    /**
     * Holds the caller's list object itself, not a copy, so a caller that changes the list must
     * notify this adapter.
     */
    private ArrayList<String> mImages = null;
    private ItemClickListener mClickListener;
    private Context mContext;

    public MyCreationAdapter_landscape(Context context, ArrayList<String> imagePathCollection) {
        this.mContext = context;
        this.mImages = imagePathCollection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_items_improved, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads asynchronously into the holder's ImageView and replaces any earlier request
        // on that view, so a recycled row does not keep an old load.
        Glide.with(mContext).load(mImages.get(position)).into(holder.pictureView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView pictureView;

        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imageview);
            pictureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before setClickListener is called are ignored. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while an update is pending, and it is passed on
            // unchanged.
            if (mClickListener != null) mClickListener.onItemClickSavedImage(view, getAdapterPosition());

        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * Uses the row position itself as the id.
     */
    public long getItemId(int i) {
        return i;
    }

    public String getItem(int id) {
        return mImages.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClickSavedImage(View view, int i);
    }
}
