/*
 * Receives a tapped item's view and its position in a list.
 */
package interfaces;

import android.view.View;

public interface onBottomRecyclerViewItemClickListener {
    void onBottomRecyclerItemClickListner(View view, int position);
}
