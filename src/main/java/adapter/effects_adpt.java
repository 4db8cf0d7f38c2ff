/*
 * Effect-picker adapter in which row i shows the drawable arr_images[i] and the label at index i
 * of R.array.flitersnew, using the effects_card layout. The row at selected_position gets a red
 * background and a half-transparent icon. Tapping a row reports it to the
 * onRecyclerViewItemClickListener and then moves that highlight to it.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import interfaces.onRecyclerViewItemClickListener;

public class effects_adpt extends RecyclerView.Adapter<effects_adpt.ViewHolder> {

    /**
     * This array sets getItemCount, so R.array.flitersnew needs at least arr_images.length entries
     * or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] arr_images;
    private LayoutInflater mInflater;
    private onRecyclerViewItemClickListener mClickListener;
    private String[] fliters;
    private Context mContext;

    public effects_adpt(Context context, int[] arr_images, onRecyclerViewItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.arr_images = arr_images;
        this.mContext = context;
        this.mClickListener = onItemClickListener;
    }



    /**
     * Private here, so only taps change it; index 0 is highlighted at first.
     */
    private int selected_position = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.effects_card, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mFilterGroup.setVisibility(View.VISIBLE);
        // The string array is fetched from resources again for every row bound.
        fliters = mContext.getResources().getStringArray(R.array.flitersnew);


        holder.filterTxt.setText(fliters[position]);

        holder.filterImageview.setImageResource(arr_images[position]);


        // Each branch sets both the highlighted and the plain look, because a recycled holder
        // otherwise carries the previous row's colour and alpha.
        if (selected_position == position) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.material_red_400));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (selected_position == position) {
            holder.filterImageview.setAlpha(.5f);

        } else {
            holder.filterImageview.setAlpha(1f);

        }


    }


    @Override
    public int getItemCount() {
        return arr_images.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView filterTxt;
        LinearLayout mFilterGroup;
        ImageView filterImageview;

        ViewHolder(View itemView) {
            super(itemView);
            mFilterGroup = itemView.findViewById(R.id.filter_group);
            filterTxt = itemView.findViewById(R.id.filterTxt);
            filterImageview = itemView.findViewById(R.id.filterImageview);
            itemView.setOnClickListener(this);

        }

        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onRecyclerItemClickListner(view, getAdapterPosition());
            // The old and new positions are each rebound. Moving from row 2 to row 5 repaints row
            // 2 plain and row 5 highlighted, while tapping the already selected row rebinds it
            // twice with no visible change.
            notifyItemChanged(selected_position);
            selected_position = getAdapterPosition();
            notifyItemChanged(selected_position);
        }
    }


}
