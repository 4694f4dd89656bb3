/*
 * Callback for a click on a list item view, given that item's position.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View v, int position);
}
