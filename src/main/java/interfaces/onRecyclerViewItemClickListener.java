/*
 * Reports a list item's click with the clicked view and its position.
 */
package interfaces;

import android.view.View;

public interface onRecyclerViewItemClickListener {
    void onRecyclerItemClickListner(View view, int position);
}
