/*
 * Loads each row's font from assets the first time that row is bound and keeps it in the typefaces
 * array, so scrolling back reuses it. The list length is the fontID given to the constructor.
 * Positions count from zero and font numbers from one, so both the bind and the tap add one.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import interfaces.FontClickListner;

/**
 * Lists fonts 1 to fontID (assets fonts/font1.ttf ...), each row written in its own font; a tap
 * reports the font's number.
 */
public class Font_Adapter extends RecyclerView.Adapter<Font_Adapter.ViewHolder> {
    private final Context context;
    private final FontClickListner listener;
    private final Typeface[] typefaces;

    public Font_Adapter(int fontID, Context context, FontClickListner listener) {
        this.context = context;
        this.listener = listener;
        // A fontID of 0 gives an empty list; a negative one throws NegativeArraySizeException.
        typefaces = new Typeface[fontID];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 loads and names font1; position 4 loads and names font5.
        int id = position + 1;
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), "fonts/font" + id + ".ttf");
        }
        holder.name.setText(context.getString(R.string.item_font_name, id));
        holder.name.setTypeface(typefaces[position]);
    }

    @Override
    public int getItemCount() {
        return typefaces.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_font_name);
            // getAdapterPosition returns -1 while the row is not laid out, and the listener would
            // then be given 0.
            itemView.setOnClickListener(v -> listener.onItemClickListener(getAdapterPosition() + 1, v));
        }
    }
}
