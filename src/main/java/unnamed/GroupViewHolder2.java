/*
 * Caches a group row's title, subtitle, percent and progress views. TransferListAdapter stores it
 * as the row view's tag.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

class GroupViewHolder2
{
    TextView title;
    TextView subtitle;
    
    TextView percent;
    ProgressBar progress;

    final TransferListAdapter adapter;

    GroupViewHolder2(TransferListAdapter adapter) {
        this.adapter = adapter;
    }
}
