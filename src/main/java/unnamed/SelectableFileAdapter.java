/*
 * Binds a list of file maps to rows and keeps a per-position selection that is mirrored into the
 * ItemManager send queue. Rows are inflated once, their target views cached in a View array tag,
 * then bound by bindRow, which dispatches on view type. Ticking a row's Checkable queues the file
 * at mSaveDir/fileName through queueFile, unticking removes it via openFile, and the
 * SelectionListener is then told. checkedMap holds tick state per position and selectedPositions
 * the ticked positions; removeByFileName, clearSelection, selectAll and resetChecked keep them in
 * step with items.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SelectableFileAdapter extends SimpleAdapter {
	private Context context;
	private SimpleAdapter.ViewBinder viewBinder;
	private LayoutInflater inflater;
	private List<? extends Map<String, ?>> items;
	private String mSaveDir;
	private int layoutId;
	private int layoutRes;
	private String[] fromKeys;
	private int[] toViewIds;
	/**
	 * Told after each tick or untick made by a click.
	 */
	SelectionListener listener;
	/**
	 * Ticked positions in click order; removeByFileName shifts them down when an earlier item is
	 * removed.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Tick state per position; bindRow unboxes checkedMap.get(position), so every position from 0
	 * to items.size()-1 needs a key, which resetChecked in the constructor provides.
	 */
	HashMap<Integer, Boolean> checkedMap;
	private boolean bindEnabled = true;
	
	public SelectableFileAdapter(Context context,
	        List<? extends Map<String, ?>> items, int resource, String[] from,
	        int[] to, SelectionListener listener, String saveDir) {
       super(context, items, resource, from, to);
		this.context = context;
		this.listener = listener;
        this.items = items;
        this.layoutRes = layoutId = resource;
        this.fromKeys = from;
        this.toViewIds = to;
        this.mSaveDir = saveDir;
		inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedMap = new HashMap<Integer, Boolean>();
		resetChecked();
	}
	
	public List<Integer> getSelected() {
		return selectedPositions;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    return getViewWithLayout(position, convertView, parent, layoutRes);
	}
	
    private View getViewWithLayout(int position, View convertView,
            ViewGroup parent, int resource) {
        View v;
        // New rows look up each target id once and store the views, in toViewIds order, as the
        // row's tag; recycled rows reuse that array.
        if (convertView == null) {
            v = inflater.inflate(resource, parent, false);
            final int[] to = toViewIds;
            final int count = to.length;
            final View[] holder = new View[count];
            for (int i = 0; i < count; i++) {
                holder[i] = v.findViewById(to[i]);
            }
            v.setTag(holder);
        } else {
            v = convertView;
        }
        if (bindEnabled) {
            bindRow(position, v);
        }
        return v;
    }
    
    private void bindRow(final int position, View view) {
        // A null map returns before binding, so a recycled row keeps showing its previous
        // contents.
        final Map dataSet = items.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = viewBinder;
        final View[] holder = (View[]) view.getTag();
        final String[] from = fromKeys;
        final int[] to = toViewIds;
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            final View v = holder[i];
            if (v != null) {
                final Object data = dataSet.get(from[i]);
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }
                boolean bound = false;
                if (binder != null) {
                    bound = binder.setViewValue(v, data, text);
                }
                if (!bound) {
                	// Checkable is tested before TextView, so a CheckBox, which is both, is
                	// handled as a tick box here.
                	if (v instanceof Checkable) {
                		// 设置选中
                        if (data instanceof Boolean) {
                            // A false flag hides the tick box and returns, so views after it in
                            // toViewIds are not bound for this row.
                            if (!((Boolean) data).booleanValue()) {
                                v.setVisibility(View.INVISIBLE);
                                return;
                            } else {
                            	v.setVisibility(View.VISIBLE);
                                ((Checkable) v).setChecked(checkedMap.get(position));
                                // The listener is replaced on each bind and captures this row's
                                // position; it flips checkedMap, updates selectedPositions and
                                // dequeues or queues the file before notifying the listener.
                                v.setOnClickListener(new View.OnClickListener() {
									@Override
                                    public void onClick(View v) {
										if(checkedMap.get(position)) {
    										checkedMap.put(position, false);
    										selectedPositions.remove(Integer.valueOf(position));
    										openFile(position);
    									} else {
    										checkedMap.put(position, true);
    										selectedPositions.add(position);
    										queueFile(position);
    									}
										listener.onSelectionChanged();
                                    }
                                });
                            }
                        } else {
                            throw new IllegalStateException(v.getClass()
                                    .getName()
                                    + " should be bound to a Boolean, not a "
                                    + data.getClass());
                        }
                    } else if (v instanceof ProgressBar) {
                        if (data instanceof Integer) {
                            ((ProgressBar) v).setProgress(((Integer) data)
                                    .intValue());
                        } else {
                            throw new IllegalStateException(v.getClass()
                                    .getName()
                                    + " should be bound to a Integer, not a "
                                    + data.getClass());
                        }
                    } else if (v instanceof TextView) {
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        if (data instanceof Integer) {
                            setViewImage((ImageView) v, ((Integer) data)
                                    .intValue());
                        } else if (data instanceof Drawable) {
                        	setViewDrawable((ImageView) v, (Drawable)data);
                        } else if (data instanceof String) {
                        	// A String is treated as an image path and loaded by ImageLoader2 at
                        	// 40 by 40 with a placeholder.
                        	ImageLoader2.getInstance(context).display((ImageView)v, (String) data, R.drawable.photo_default, 40, 40);
                        } else if (data instanceof Boolean) {
                        	// For images a true flag hides the view and false shows it, the
                        	// reverse of the tick-box rule.
                        	if((Boolean)data) {
                        		((ImageView) v).setVisibility(View.INVISIBLE);
                        	}
                        	else
                        		((ImageView) v).setVisibility(View.VISIBLE);
                        }
                    } else {
                        throw new IllegalStateException(v.getClass().getName()
                                + " is not a "
                                + " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
    }
	
    /**
     * Rebuilds the path mSaveDir/fileName from the item's fileName entry and removes it from
     * ItemManager's sent list; the item map must be a HashMap of strings, or the cast throws.
     */
    protected void openFile(int position) {
    	HashMap<String, String> fileInfo = (HashMap<String, String>) items
				.get(position);
		String fileName = fileInfo.get("fileName");
        String msg = mSaveDir + File.separator + fileName;
        ItemManager.getInstance().removeSent(msg);
	}
    
	/**
	 * Builds a FileEntry for mSaveDir/fileName and adds it to ItemManager's sent list; File.length
	 * gives 0 for a missing file, so such an entry is queued with size 0.
	 */
	protected void queueFile(int position) {
		FileEntry item = new FileEntry();
		HashMap<String, String> fileInfo = (HashMap<String, String>) items.get(position);
		String fileName = fileInfo.get("fileName");
		String msg = mSaveDir + File.separator + fileName;
		File file = new File(msg);
		long size = file.length();
		item.name = fileName;
		item.path = msg;
		item.size = size;
		// file type codes: 3 picture, 2 video, 1 music, 0 other
		if (FileNameUtils.isImageFile(file)) {
			item.type = 3;
		} else if (FileNameUtils.isVideoFile(file)) {
			item.type = 2;
		} else if (FileNameUtils.isAudioFile(file)) {
			item.type = 1;
		} else {
			item.type = 0;
		}
		ItemManager.getInstance().addSent(item);
	}

    @Override
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}
    
    /**
     * Decodes the file once for its dimensions only, then again with a sample size, and shows a
     * 100 by 100 centre-cropped thumbnail.
     */
    @Override
    public void setViewImage(ImageView v, String value) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inSampleSize = 1;
    	// 获取这个图片的宽和高，注意此处的bitmap为null
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(value, options); // 此时返回bm为空
    	// 计算缩放比
    	int outWidth = options.outWidth;
    	int outHeight = options.outHeight;
    	int dw = outWidth * outHeight * 4;
    	// Sample size is the ARGB byte count over 2,000,000: a 4000 by 3000 image gives 48,000,000
    	// / 2,000,000 = 24, while anything under 500,000 pixels gives 0, which BitmapFactory
    	// treats as 1.
    	options.inSampleSize = dw / (2 * 1000 * 1000);
    	// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
    	options.inJustDecodeBounds = false;
    	Bitmap bitmap = BitmapFactory.decodeFile(value, options);
    	Bitmap scaleBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    	v.setImageBitmap(scaleBitmap);
    	if (scaleBitmap != null) {
    		if (!scaleBitmap.isRecycled()) {
    			scaleBitmap = null;
    		}
    	}
    	System.gc();
    }

    public void setViewDrawable(ImageView v, Drawable value) {
		v.setImageDrawable(value);
	}
    
    @Override
    public void setViewText(TextView v, String text) {
    	super.setViewText(v, text);
    }
    
    /**
     * Unticks every position and takes each file out of the sent list, ticked or not, then empties
     * selectedPositions.
     */
    public void clearSelection() {
    	for (int i = 0; i < items.size(); i++) {
    		checkedMap.put(i, false);
    		openFile(i);
    	}
    	selectedPositions.removeAll(selectedPositions);
    	notifyDataSetChanged();
    }
    
    /**
     * Removes the first item whose fileName matches and closes the gap: later tick states move
     * down by one and the last key is dropped. With five items, removing index 1 while 1 and 3 are
     * ticked shifts checkedMap keys 2..4 to 1..3, drops key 4, and turns selectedPositions [1, 3]
     * into [2].
     */
    public void removeByFileName(String fileName) {
    	for (int i = 0; i < items.size(); i++) {
    		if (items.get(i).get("fileName").equals(fileName)) {
    			items.remove(i);
    			for (int j = i; j < items.size(); j++) {
    				checkedMap.put(j, checkedMap.get(j + 1));
    			}
    			checkedMap.remove(items.size());
    			selectedPositions.remove(Integer.valueOf(i));
    			for (int j = 0; j < selectedPositions.size(); j++) {
    				if (selectedPositions.get(j) > i) {
    					selectedPositions.set(j, selectedPositions.get(j) - 1);
    				}
    			}
    			break;
    		}
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Marks every current position unticked without touching selectedPositions or the send list;
     * after items changes size, calling it gives checkedMap a key for each position again.
     */
    public void resetChecked() {
    	checkedMap.clear();
    	for (int i = 0; i < items.size(); i++) {
    		checkedMap.put(i, false);
        }
    	notifyDataSetChanged();
    }
    
    /**
     * Ticks and queues every item; queueFile runs even for items already ticked, while positions
     * enter selectedPositions only once.
     */
    public void selectAll() {
    	for (int i = 0; i < items.size(); i++) {
    		checkedMap.put(i, true);
    		queueFile(i);
    		if (!selectedPositions.contains(i))
    			selectedPositions.add(i);
        }
    	notifyDataSetChanged();
    }
}
