/*
 * Lists fonts in a vertical RecyclerView through Font_Adapter. When one is tapped, it loads the
 * matching asset font onto TextActivity.editText.
 */
package lanbera;

import adapter.Font_Adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import interfaces.FontClickListner;

public class FontFragment extends Fragment implements FontClickListner {
    private Font_Adapter mAdapter;
    private int fontID = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_fragment, container, false);
        RecyclerView mRecyclerView = view.findViewById(R.id.font_recycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The fragment passes itself as the click listener, so taps come back to
        // onItemClickListener.
        mAdapter = new Font_Adapter(fontID, getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onItemClickListener(int id, View view) {
        // The id maps straight to an asset path: id 3 gives fonts/font3.ttf.
        String fontName = "font" + id;
        // Any failure, such as a missing asset or no attached activity, is swallowed, and the text
        // keeps its current typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName + ".ttf");
            TextActivity.editText.setTypeface(typeface);
        } catch (Exception e) {
        }
    }
}
