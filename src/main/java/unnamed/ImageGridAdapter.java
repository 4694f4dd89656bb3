/*
 * Grid adapter that shows each entry of the ImageGridActivity's image id array as a drawable, with
 * a label taken from the parallel label array.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatra.ImageGridActivity;

public class ImageGridAdapter extends BaseAdapter {

	final ImageGridActivity activity;		/* 主界面 */
	
	public ImageGridAdapter(ImageGridActivity act) {
		this.activity = act;
	}
	
	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		return ImageGridActivity.getImageIds(activity).length;
	}

	/**
	 * getItem
	 */
	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work with the position alone.
		return null;
	}

	/**
	 * getItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if(convertView == null) {//新建一个视图
			convertView = activity.getLayoutInflater().inflate(R.layout.grid_item_layout, null);
		}
		imageView = (ImageView)convertView.findViewById(R.id.imageview_small);
		String id = ImageGridActivity.getImageIds(activity)[position];
		// The text after the last slash is parsed as an int and used as a drawable resource id, so
		// "a/b/123" gives 123. With no slash, lastIndexOf returns -1 and the whole string is
		// parsed. A non-numeric tail throws NumberFormatException.
		String idNum = id.substring(id.lastIndexOf("/")+1);
		int num = Integer.valueOf(idNum);
		imageView.setImageDrawable(activity.getResources().getDrawable(num));
		
		TextView textView = (TextView)convertView.findViewById(R.id.image_tag);
		// Labels are indexed by the same position, so the label array must be at least as long as
		// the id array.
		textView.setText(ImageGridActivity.getImageLabels(activity)[position]);
	   return convertView;  
	} 
}
