/*
 * Bottom-bar adapter in which each row shows an icon from arr_images and the label at the same
 * index of the string array R.array.bottomnew. The row at selected_position is drawn with a red
 * background and a half-transparent icon. A tap first calls the
 * onBottomRecyclerViewItemClickListener, then moves the highlight to the tapped row.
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

import interfaces.onBottomRecyclerViewItemClickListener;

public class bottombar_adpt extends RecyclerView.Adapter<bottombar_adpt.ViewHolder> {

    /**
     * Its length sets the row count, so the label array must have at least as many entries.
     */
    int[] arr_images;
    private LayoutInflater mInflater;
    private onBottomRecyclerViewItemClickListener mClickListener;
    private String[] fliters;
    private Context mContext;

    public bottombar_adpt(Context context, int[] arr_images, onBottomRecyclerViewItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.arr_images = arr_images;
        this.mContext = context;
        this.mClickListener = onItemClickListener;
    }



    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    int selected_position = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.effects_card_bottom, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mFilterGroup.setVisibility(View.VISIBLE);
        // The label array is looked up again on every bind, and fliters[position] throws if the
        // array is shorter than arr_images.
        fliters = mContext.getResources().getStringArray(R.array.bottomnew);


        holder.filterTxt.setText(fliters[position]);

        holder.filterImageview.setImageResource(arr_images[position]);


        // Both branches must also reset the unselected look, because a recycled view would
        // otherwise keep the red background and 0.5 alpha from an earlier bind.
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
                mClickListener.onBottomRecyclerItemClickListner(view, getAdapterPosition());
            // Rebinds the old row and then the new one. With row 0 selected and row 3 tapped, row
            // 0 redraws transparent at full alpha and row 3 redraws red at half alpha.
            notifyItemChanged(selected_position);
            selected_position = getAdapterPosition();
            notifyItemChanged(selected_position);

        }
    }


}
