/*
 * Lists the device's videos in a selectable grid. onCreateView inflates the layout and, if storage
 * is mounted, starts a background thread. That thread reads the media store's video table, then
 * walks a share-category directory, filling videoItems, and finally posts message 1. The handler
 * then builds the adapter on its looper, shows the content and wires the select-all control.
 * videoItems is shared with the loader thread, guarded by a lock on the app instance.
 * onDestroyView sets a stopped flag and nulls the list to cut the load short.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.WiFiShareFileSelectActivity;
import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class VideoListFragment
  extends Fragment
  implements Resumable
{
  ImageView allSelectedIcon;
  ArrayList<ImageItem> videoItems;
  public ImageSelectAdapter videoAdapter;
  private AppSelectListener listener;
  ImageView emptyView;
  private GridView gridView;
  TextView notAllSelectedHint;
  ProgressBar progressBar;
  RelativeLayout selectAllLayout;
  /**
   * Set by onDestroyView and read by the loader thread before each cursor row. onCreateView resets
   * it before each new load.
   */
  boolean stopped = false;
  RelativeLayout contentLayout;
  View rootView = null;
  TextView titleText;
  /**
   * Message 1 means loading has finished. Message 2 carries a path-to-thumbnail map. Any other
   * code is ignored.
   */
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      default:
        return;
      case 1:
        // After detach, the load result is dropped so views of a torn-down layout are not touched.
        if (isDetached())
          return;
        if (progressBar != null)
        {
          progressBar.setVisibility(View.GONE);
        }
        // The empty image appears only for an existing list with no items. A null list skips this
        // check.
        if ((videoItems != null) && (videoItems.size() < 1))
        {
          emptyView.setVisibility(View.VISIBLE);
        }
        setupAdapter();
        if (contentLayout != null)
        {
          contentLayout.setVisibility(View.VISIBLE);
        }
        if (titleText != null)
        {
          titleText.setText("视频 (" + videoItems.size() + ") ");
        }
        // The select-all views are looked up only here, after loading. Until then they are null,
        // which is why updateCountView checks each of them for null.
        allSelectedIcon = ((ImageView)rootView.findViewById(R.id.choose_all_image));
        if (allSelectedIcon != null)
        {
          allSelectedIcon.setVisibility(View.INVISIBLE);
        }
        notAllSelectedHint = ((TextView)rootView.findViewById(R.id.choose_all));

        selectAllLayout = ((RelativeLayout)rootView.findViewById(R.id.choose_all_relative));
        if (selectAllLayout != null)
        {
          selectAllLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              // Taps are ignored before the adapter exists or while the list is empty.
              if ((videoItems == null) || (videoItems.size() == 0) || (videoAdapter == null)) return;

              // The adapter reports its checked count as text, so it is parsed for the comparison.
              // With 5 items and "5" checked, the selection is cleared; any other count selects
              // every item.
              if (videoItems.size() == Integer.parseInt(videoAdapter.getCheckedCountText()))
              {
                videoAdapter.clearSelection();
              }
              else
              {
                videoAdapter.selectAll();
              }
              updateCountView();
            }
          });
        }
        return;
      case 2:
        {
          String path = null;
          Bitmap thumbnail = null;
          // only the last entry of the map is applied
          for (Map.Entry entry : (Set<Map.Entry>)((HashMap)msg.obj).entrySet())
          {
            path = (String)entry.getKey();
            thumbnail = (Bitmap)entry.getValue();
          }
          // With an empty map, path and thumbnail stay null, and updateThumbnail returns at its
          // first check.
          updateThumbnail(path, thumbnail);
          return;
        }
      }
    }
  };

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.video_grid_view, container, false);
    System.out.println("-----ZQ----video fragment onCreateView");

    // initViews must run before the storage check, because both branches use progressBar and
    // emptyView.
    initViews();

    if (!AppUtil.isSdCardMounted()) {
      AppUtil.showShortToast("存储卡未加载！");
      progressBar.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      
    } else {
    	// Cleared so that a load after an earlier onDestroyView() is not cut short.
    	stopped = false;
    	loadVideos(); 
    }

    return rootView;
  }

  public static VideoListFragment newInstance() {
    return new VideoListFragment();
  }

  private void initViews() {
    contentLayout = ((RelativeLayout)rootView.findViewById(R.id.share_video_relative));
    contentLayout.setVisibility(View.GONE);

    titleText = ((TextView)rootView.findViewById(R.id.video_count));
    progressBar = ((ProgressBar)rootView.findViewById(R.id.progressbar));
    emptyView = ((ImageView)rootView.findViewById(R.id.empty_file));

    // Each view creation starts with a fresh list; onDestroyView later sets it to null.
    videoItems = new ArrayList();
  }

  /**
   * Builds the adapter over the same list the loader filled. Every selection change is routed to
   * updateCountView. Tapping a cell opens that item's file through createOpenIntent.
   */
  public void setupAdapter() {
    SelectionListener selectionListener = new SelectionListener() {
      @Override
      public void onSelectionChanged() {
        updateCountView();
      }
    };
    gridView = ((GridView)rootView.findViewById(R.id.video_gridView));

    // Nothing is wired when the list is null, which is the state after onDestroyView.
    if (videoItems != null) {
      videoAdapter = new ImageSelectAdapter(NetAPP.getInstance(), videoItems, selectionListener);
      gridView.setAdapter(videoAdapter);

      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          String path = videoItems.get(position).getPath();
          File file = new File(path);

          Intent intent = createOpenIntent(file);
          startActivity(intent);
        }
      });
    }
  }

  /**
   * The title shows the checked count over the total: 2 of 5 checked gives "(2/5)" after the
   * label. The file-select activity is then told to update its own count. Finally the hint and
   * icon are swapped depending on whether every item is checked.
   */
  protected void updateCountView()
  {
    titleText.setText("视频(" + videoAdapter.getCheckedCountText() + "/" + videoItems.size() + ")");

    WiFiShareFileSelectActivity.newInstance().updateSelectedCount();

    // With 0 items and "0" checked, the counts are equal, so the all-selected icon is shown.
    if (videoItems.size() == Integer.parseInt(videoAdapter.getCheckedCountText())) {
      if (notAllSelectedHint != null) {
        notAllSelectedHint.setVisibility(View.INVISIBLE);
      }
      if (allSelectedIcon != null) {
        allSelectedIcon.setVisibility(View.VISIBLE);
      }
    } else {
      if (notAllSelectedHint != null) {
        notAllSelectedHint.setVisibility(View.VISIBLE);
      }
      if (allSelectedIcon != null)
        allSelectedIcon.setVisibility(View.INVISIBLE);
    }
  }

  public Intent createOpenIntent(File file)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    intent.putExtra("oneshot", 0);
    intent.putExtra("configchange", 0);

    intent.setDataAndType(Uri.fromFile(file), "video/*");

    return intent;
  }

  /**
   * The progress bar stays visible until the handler hides it on message 1.
   */
  private void loadVideos()
  {
    progressBar.setVisibility(View.VISIBLE);
    
    new Thread() {
      public void run() {
        String[] projection = new String[6];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "title";
        projection[3] = "mime_type";
        projection[4] = "_display_name";
        projection[5] = "_size";

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        ContentResolver contentResolver = NetAPP.getInstance().getContentResolver();

        if (cursor == null)
          return;
        long videoId;
        // stopped is checked before each row, so onDestroyView() ends the loop at the next row.
        if ((!stopped) && (cursor.moveToFirst()))
        {
          do {
            ImageItem item = new ImageItem();
            videoId = cursor.getInt(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

            // Rows with no path, or whose file is gone from disk, are skipped. In a do-while,
            // continue jumps to the loop condition, so stopped is still checked.
            if ((path == null) || (path.equals("")) || (!new File(path).exists()))
              continue;
            item.setPath(path);
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));

            // The micro thumbnail is decoded as ARGB_8888 without dithering, as set in options
            // above.
            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
            // The placeholder is used only when there is no thumbnail and isAdded() holds; otherwise a
            // null thumbnail may be stored.
            if ((thumbnail == null) && (isAdded())) {
              item.setThumbnail(((BitmapDrawable)getResources().getDrawable(R.drawable.video_thumbnail_default)).getBitmap());
            }
            else
            {
              item.setThumbnail(thumbnail);
            }
		    // Only rows with a positive size are kept; a video whose size column is 0 is never
		    // added.
		    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
		    if (size > 0L) {
		      item.setSize(size);
		      item.setInfo(AppUtil.formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size"))));
		      // Items are added under the same lock that onDestroyView() holds while nulling the list, so
		      // nothing is added after teardown.
		      synchronized (NetAPP.getInstance())
		      {
                if (videoItems == null) {
                  cursor.close();
                  return;
                }
                // An item already in the list is not added twice.
                if (!videoItems.contains(item))
                  videoItems.add(item);
              }
            }
          }
          while ((!stopped) && (cursor.moveToNext()));
        }
        cursor.close();
        // After the media store pass, the directory that ShareController returns for category 2 is
        // walked. Its files are merged by absolute path.
        scanPath(ShareController.getCategoryDir(2));

        // Sent only after both passes, so the handler sees the complete list.
        handler.sendMessage(handler.obtainMessage(1));
      }
    }
    .start();
  }

  /**
   * Replaces the thumbnail of each item whose path matches, and refreshes the adapter once per
   * match.
   */
  protected void updateThumbnail(String path, Bitmap thumbnail)
  {
    if ((path == null) || (thumbnail == null) || (videoItems == null) || (videoAdapter == null)) {
      return;
	}
    for (int i = 0; (i < videoItems.size()) && (videoItems != null); i++)
      if ((videoItems != null) && (videoItems.get(i).path.equals(path)))
      {
        if (videoItems != null) {
          videoItems.get(i).setThumbnail(thumbnail);
        }
        if (videoAdapter != null)
        {
          videoAdapter.notifyDataSetChanged();
        }
      }
  }

  private void scanPath(String path)
  {
    scanDirectory(new File(path));
  }

  /**
   * Depth-first walk that skips directories whose names start with a dot. A file is kept only if
   * it exists, is readable, passes FileNameUtils.isVideoFile and has a positive length.
   */
  private void scanDirectory(File dir)
  {
    if ((dir == null) || (!dir.exists()) || (!dir.isDirectory()) || (dir.listFiles() == null)) {
      return;
	}
    for (File file : dir.listFiles()) {
      if (file.isDirectory()) {
        // skip hidden directories
        if (file.getName().startsWith(".")) {
          continue;
        }
        scanDirectory(file);
      } else {
		if ((!file.exists()) || (!file.canRead()) || (!FileNameUtils.isVideoFile(file))) {
          continue;
        }
		ImageItem imageItem = new ImageItem();
		imageItem.name = file.getName();
		imageItem.size = file.length();
		if (imageItem.size <= 0L) {
		  continue;
		}
		imageItem.setInfo(AppUtil.formatFileSize(file.length()));

		imageItem.setPath(file.getAbsolutePath());

        // getResources needs an attached fragment; when not attached, the item keeps no thumbnail.
        if (isAdded()) {
          imageItem.setThumbnail(((BitmapDrawable)getResources().getDrawable(R.drawable.video_thumbnail_default)).getBitmap());
        }

        synchronized (NetAPP.getInstance())
        {
          // A null list means onDestroyView() has run. The return ends only this directory level, and each
          // parent level checks again under the lock.
          if (videoItems == null) {
            return;
		  }
          // A linear search by absolute path keeps a file already listed by the media store pass
          // from appearing twice.
          int i = 0;
          boolean found = false;
          while ((videoItems != null) && (i < videoItems.size())) {
            if ((videoItems != null) && (videoItems.get(i).getPath().equals(file.getAbsolutePath())))
            {
              found = true;
              break;
            }
            
            i++;
          }
          if (found == false) {
            if (videoItems != null)
              videoItems.add(imageItem);
          }
        }
      }
    }
  }

  /**
   * Before an adapter exists this does nothing. Otherwise it clears every selection and recounts.
   */
  public void refreshList()
  {
    if (videoAdapter != null) {
      videoAdapter.clearSelection();
      updateCountView();
    }
  }

  /**
   * The host must implement AppSelectListener. A failed cast is rethrown as ClassCastException
   * naming the host. In that case super.onAttach is never reached.
   */
  public void onAttach(Activity activity)
  {
    try
    {
      listener = ((AppSelectListener)activity);
	} catch (Exception e) {
	    throw new ClassCastException(activity.toString() + "must implement mbtnListener");
	}
    super.onAttach(activity);
  }

  /**
   * Each resume through Resumable clears the current selection.
   */
  @Override
  public void resume()
  {
    refreshList();
  }

  /**
   * stopped is set first so the loader ends at its next row. The list is then cleared and set to
   * null under the same lock the loader takes before adding items.
   */
  public void onDestroyView() {
    super.onDestroyView();

    stopped = true;
	
    synchronized (NetAPP.getInstance())
    {
      if (videoItems != null) {
        videoItems.clear();
      }
    }
    // The adapter is told about the emptied list before it is dropped.
    if (videoAdapter != null) {
      videoAdapter.notifyDataSetChanged();
      videoAdapter = null;
	}

	synchronized (NetAPP.getInstance())
	{
	  videoItems = null;
    }
	
    // View references are released so nothing keeps the destroyed layout reachable.
    if (gridView != null) {
      gridView = null;
	}
	if (emptyView != null) {
      emptyView = null;
	}
	if (titleText != null) {
      titleText = null;
	}
    if (contentLayout != null) {
      contentLayout = null;
	}
    if (selectAllLayout != null) {
      selectAllLayout = null;
	}
    if (notAllSelectedHint != null) {
      notAllSelectedHint = null;
	}
    if (allSelectedIcon != null) {
	  allSelectedIcon = null;
    }
  }
}
