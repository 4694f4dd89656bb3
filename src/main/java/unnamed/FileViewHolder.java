/*
 * Caches one row's views so FileSelectAdapter.getView can rebind a recycled row without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class FileViewHolder {
    public RelativeLayout container;
    public ImageView thumbnail;
    public ImageView checkIcon;
    final FileSelectAdapter adapter;
    
    FileViewHolder(FileSelectAdapter adapter) {
    	this.adapter = adapter;
    }
}
