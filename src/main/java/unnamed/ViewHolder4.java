/*
 * Caches the two text views of a chat row together with the row's message type.
 */
package unnamed;

import android.widget.TextView;

class ViewHolder4 {
    public TextView contentView;
    public TextView timeView;
    public int type = 1;
}
