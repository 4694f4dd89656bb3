/*
 * Caches the five views of one image row so ImageSelectAdapter.getView can rebind a recycled row
 * directly.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageViewHolder {
	ImageView thumbnail;
	TextView title;
	TextView subtitle;
	ImageView checkIcon;
	RelativeLayout container;
	final ImageSelectAdapter adapter;
	
	ImageViewHolder(ImageSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
