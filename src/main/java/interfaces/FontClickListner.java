/*
 * Receives a tapped font's number, counted from one, and its row.
 */
package interfaces;

import android.view.View;

public interface FontClickListner {
    void onItemClickListener(int id, View view);
}
