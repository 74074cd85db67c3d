/*
 * Receives a row's click and long click with its adapter position; returning true from the long
 * click consumes the press.
 */
package chef.com.lib.framework.widget.autorefresh;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
