/*
 * Caches one child row's views so a recycled row from TransferListAdapter is refilled without
 * repeated lookups, and keeps that adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChildViewHolder2
{
    ImageView icon;
    TextView title;
    TextView status;
    TextView percent;
    ProgressBar progress;
    
    final TransferListAdapter adapter;

    ChildViewHolder2(TransferListAdapter adapter) {
        this.adapter = adapter;
    }
}
