/*
 * Shows image folders as a grid and lets the user open one and pick images in it. A background
 * thread first adds the share category folder and then groups MediaStore image rows by folder,
 * building for each an ImageFolder with its existing files and a 100×100 thumbnail; it posts
 * message 1 to show the grid. Tapping a folder stores its entries in folderPaths, and a second
 * thread keeps only the files that exist and posts them as message 2. The handler copies them into
 * selectedPaths and builds the selectable grid, whose taps open PictureGalleryActivity.
 * onDestroyView sets stopped and nulls the view fields, so late messages and scans drop out.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import com.zensatra.PictureGalleryActivity;
import com.zensatra.WiFiShareFileSelectActivity;
import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PictureFragment extends Fragment implements Closeable,
		GalleryListener {

	/**
	 * Static, so it is shared by every instance. Set when a folder opens and cleared by
	 * hideGallery and onDestroyView.
	 */
	public static boolean folderOpened = false;

	RelativeLayout galleryEmpty;

	RelativeLayout folderLayout;

	RelativeLayout folderActionLayout;
	
	FileSelectAdapter gridAdapter;

	private RelativeLayout playAllLayout;

	private TextView countLabel;

	private ImageView playAllIcon;

	private TextView playAllText;
	
	/**
	 * Written and closed by the scan thread.
	 */
	Cursor cursor = null;
	ProgressBar loadingBar;

	ProgressBar galleryLoading;
	
	ImageView emptyImage;
	
	/**
	 * Created on the UI thread before the scan starts, filled by the scan thread, and read on
	 * message 1 and on folder taps.
	 */
	LinkedList<ImageFolder> folders = null;
	
	/**
	 * Entries of the open folder in reversed order; they may carry a prefix before the path.
	 */
	String[] folderPaths = null;

	String folderPath = null;

	String folderName = null;
	
	/**
	 * Holds every existing file of the open folder, not only the checked ones, and backs the image
	 * grid's adapter.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	
	private AppSelectListener mainListener;
	private View rootView = null;
	boolean stopped = false;

	/**
	 * Message 1 comes from scanImages. Message 2 carries an ArrayList<String> of existing paths
	 * from loadImages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!isDetached()) {
					
					loadingBar.setVisibility(View.GONE);
					
					// A scan that finds no folder with a decodable thumbnail shows the empty image
					// instead of the grid.
					if (folders.size() > 0) {
						showFolders();
					} else {
						emptyImage.setVisibility(View.VISIBLE);
					}
				}

				break;
			case 2:
				ArrayList<String> paths = new ArrayList<String>();
				paths = (ArrayList<String>) msg.obj;
				galleryLoading.setVisibility(View.INVISIBLE);

				if (paths != null) {
					// After onDestroyView folderLayout is null, so a late message 2 is dropped
					// here.
					if(this!=null&&folderLayout!=null)
					{
						folderLayout.setVisibility(View.VISIBLE);
						
						// Recreated when null because onDestroyView sets it to null.
						if(selectedPaths == null)selectedPaths = new ArrayList<String>();
						selectedPaths.clear();
						selectedPaths.addAll(paths);
						
						showImages();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public static PictureFragment newInstance() {
		return new PictureFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_picture, container, false);
		
		bindViews();

		// With no card mounted no scan starts, and folders stays null.
		if (!AppUtil.isSdCardMounted()) {
			AppUtil.showShortToast("存储卡未加载！");
			loadingBar.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			
		} else {
			loadFolders();
		}
		return rootView;

	}
	
	/**
	 * The folder grid's adapter reads the folders list directly; it is built once message 1
	 * arrives.
	 */
	final void showFolders() {
		loadingBar.setVisibility(View.GONE);
		
		GridView gridView = (GridView) rootView.findViewById(R.id.picture_grid);
        FileListAdapter fileListAdapter = new FileListAdapter(NetAPP.getInstance(), folders);
        gridView.setAdapter(fileListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// When one of these fields is null, the lookup searches the tapped cell rather
            	// than rootView.
            	if(galleryEmpty == null) galleryEmpty = (RelativeLayout) view.findViewById(R.id.folder_empty);
            	galleryEmpty.setVisibility(View.GONE);
            	
            	if(folderLayout == null) folderLayout = (RelativeLayout) view.findViewById(R.id.folder_layout);
            	folderLayout.setVisibility(View.VISIBLE);
            	
            	if(folderActionLayout == null) folderActionLayout = (RelativeLayout) view.findViewById(R.id.folder_title);
            	folderActionLayout.setVisibility(View.VISIBLE);
				
				// Arrays.asList is backed by the array, so the reverse below reorders folderPaths
				// in place; for example [a, b, c] becomes [c, b, a].
				folderPaths = new String[folders.get(position).files.size()];
				folderPaths = folders.get(position).files.toArray(folderPaths);
				folderPath = folders.get(position).path;
				folderName = folders.get(position).name;
				
				Collections.reverse(Arrays.asList(folderPaths)); 
				
				
				// bindGalleryViews needs folderName and folderPaths, and loadImages reads
				// folderPaths, so both must run after these assignments.
				folderOpened = true;
				bindGalleryViews();
				loadImages();
            }
        });
        
        
	}
	
	/**
	 * The thread copies folderPaths into a local before looping. Each entry is cut from its first
	 * "/", so "x&/sdcard/a.jpg" becomes "/sdcard/a.jpg", while an absolute share-folder path stays
	 * whole. If folderPaths is null, no message is sent.
	 */
	protected void loadImages()
	{
		galleryLoading = (ProgressBar) rootView.findViewById(R.id.gallery_progress);
		galleryLoading.setVisibility(View.VISIBLE);
		
		new Thread() {
			@Override
			public void run() {
				ArrayList<String> paths = new ArrayList<String>();
				
				String[] entries = folderPaths;
				if (entries != null) {
					for (int i = 0; i < entries.length; i++) {
							String path = entries[i].substring(entries[i].indexOf("/"));
							
							if(new File(path).exists())
							{
								paths.add(path);
							}
					}
					handler.sendMessage(handler.obtainMessage(2, paths));
				}
			}
		}.start();
	}
	
	
	/**
	 * A new adapter is built for each opened folder over selectedPaths. Its selection changes call
	 * refreshCount, which also runs once right away.
	 */
	protected void showImages()
	{
		SelectionListener changed = new SelectionListener() {
			
			@Override
			public void onSelectionChanged() {
					refreshCount();
			}
		};
		GridView gridView = (GridView) rootView.findViewById(R.id.gallery_grid);
        
        gridAdapter = new FileSelectAdapter(getActivity(), selectedPaths, changed);
        gridView.setAdapter(gridAdapter);
        refreshCount();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), PictureGalleryActivity.class);
                intent.putExtra("path", folderPath);
                // The position indexes selectedPaths, which is also the order of the "data" array
                // sent with it.
                intent.putExtra("id", position);
                intent.putExtra("data", selectedPaths.toArray(new String[selectedPaths.size()]));
				
        		startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_menu_in_dtl, R.anim.anim_menu_out_dtl);
            }
        });
	}
	
	/**
	 * The total is folderPaths.length, while the icon test below uses selectedPaths.size(). For
	 * example, with 10 entries of which 8 exist and 3 are checked, the label reads "(3/10)" and
	 * the icon needs 8 checked.
	 */
	protected void refreshCount()
	{
		countLabel.setText(folderName + "(" 
    			+ gridAdapter.getCheckedCountText() + "/" + folderPaths.length + ")");
    
	    WiFiShareFileSelectActivity.newInstance().updateSelectedCount();
	    
		// The icon shows only when the checked count equals the grid size.
		if (selectedPaths.size() == Integer.parseInt(gridAdapter.getCheckedCountText()))
        {
			playAllText.setVisibility(View.INVISIBLE);
			playAllIcon.setVisibility(View.VISIBLE);
        }
        else
        {
        	playAllText.setVisibility(View.VISIBLE);
			playAllIcon.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * The open-folder layout and its title bar start hidden until a folder is tapped.
	 */
	private void bindViews() {
		
		loadingBar = (ProgressBar) rootView.findViewById(R.id.progress);
		galleryEmpty = (RelativeLayout) rootView.findViewById(R.id.folder_empty);
		
		folderLayout = (RelativeLayout) rootView.findViewById(R.id.folder_layout);
        folderLayout.setVisibility(View.GONE);
        
        folderActionLayout = (RelativeLayout) rootView.findViewById(R.id.folder_title);
        folderActionLayout.setVisibility(View.GONE);
        
        emptyImage=(ImageView) rootView.findViewById(R.id.app_empty);
	}
	
	/**
	 * Runs on each folder open. It shows "name(total)" until refreshCount replaces the label, and
	 * binds the play-all toggle: if all shown images are checked it clears them, otherwise it
	 * selects all.
	 */
	final void bindGalleryViews()
	{
		folderLayout = (RelativeLayout) rootView.findViewById(R.id.folder_layout);
		countLabel = (TextView) rootView.findViewById(R.id.gallery_folder);
		countLabel.setText(folderName + "(" + folderPaths.length + ")");
		playAllText = (TextView) rootView.findViewById(R.id.playall_btn_text);
		playAllIcon = (ImageView) rootView.findViewById(R.id.playall_btn_sign);
		playAllIcon.setVisibility(View.INVISIBLE);
		playAllLayout = (RelativeLayout) rootView.findViewById(R.id.playall_btn_layout);
   	   	playAllLayout.setOnClickListener(new View.OnClickListener(){

   			public void onClick(View v) {
   				
   				if(folderPaths.length != 0 && gridAdapter != null)
				{
	   				if (selectedPaths.size() == Integer.parseInt(gridAdapter.getCheckedCountText()))
	    			{
	   					gridAdapter.clearSelection();
	    			}
	    			else
	    			{
	    				gridAdapter.selectAll();
	    			}
	   				
	   				refreshCount();
				}
   			}
         	
         });
	}

	/**
	 * A fresh list is assigned before the scan thread starts, so that thread appends to this
	 * instance.
	 */
	private void loadFolders() {

		loadingBar.setVisibility(View.VISIBLE);
		folders = new LinkedList<ImageFolder>();
		
		scanImages();
	}
	
	/**
	 * The share folder is scanned first, so it sits first in the LinkedList. The query asks for
	 * all columns with no filter. If the query throws, message 1 is still sent unless stopped; a
	 * null cursor ends the thread without message 1.
	 */
	private void scanImages()
    {
        new Thread()
        {
            @Override
            public void run()
            {
            	//扫描专用文件夹
            	scanPath(ShareController.getCategoryDir(3));
            	
                try
                {
                	cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, null);
				
                    if(cursor == null)
                		return;
                }
                catch(Exception ex)
                {
                	if(cursor != null)
                	{
                		cursor.close();
                	}
                	if(!stopped)
                		handler.sendMessage(handler.obtainMessage(1));
                	return;
                }
                
                // Keyed by folder name; each value holds strings in which the file path follows an
                // "&".
                HashMap<String, LinkedList<String>> files = ImageScanner.groupByFolder(cursor);

                if(files != null)
                {
                	for (Iterator<Map.Entry<String, LinkedList<String>>> iter = files.entrySet().iterator(); iter.hasNext();)
                    {
                		// Stopping here skips message 1.
                		if(stopped)
                		{
                			cursor.close();
                			return;
                		}
                		
                		Map.Entry<String, LinkedList<String>> element = iter.next();
                        LinkedList<String> fileList = element.getValue();
           
                        if(fileList != null && fileList.size() > 0)
                        {
                        	ImageFolder folder = new ImageFolder();
                        	folder.name = element.getKey(); 
                        	
                        	// The folder's directory comes from its first entry; for example
                        	// "x&/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
                        	String[] paths = fileList.get(0).split("&");
                        	
                        	if(paths != null && paths.length > 1)
                        	{
	                        	String path = paths[1];
	                        	
	                        	if(path != null && path.lastIndexOf("/") != -1)
	                        	{
		                        	// A directory equal to the share folder is skipped, because
		                        	// scanFolder has already added that folder.
		                        	path = path.substring(0, path.lastIndexOf("/"));
		                        	
		                        	//排除专属文件夹
		                        	if(path.equals(ShareController.getCategoryDir(3)))
		                        		continue;
		                        	
		                        	folder.path = path;
		                        	
		                        	ArrayList<String> pathList = new ArrayList<String>();
		                        	
		                        	// Only entries whose file still exists are kept. A folder left
		                        	// with none is dropped.
		                        	for(String item : fileList)
		                        	{
		                        		if(item != null && item.split("&").length > 1)
		                        		{
		                        			String p = item.split("&")[1]; 
		                        			
		                        			File file = new File(p);
		                        			
		                        			if(file != null && file.exists())
		                        				pathList.add(item);
		                        		}
		                        	}
		                        	
		                        	if(pathList.size() < 1)
		                        		continue;
		                        	
		                        	folder.files = pathList;
		                        	folder.count = String.valueOf(pathList.size());
		                        	
		                        	// The thumbnail is decoded from the last kept entry, sampled
		                        	// to about 100×100. The folder is added only if that decode
		                        	// returns a bitmap.
		                        	String tmp = pathList.get(pathList.size() - 1);
		                        	
		                        	if(tmp != null) {
		                        		
		                        		paths = tmp.split("&");
		                        		
			                        	if(paths != null)
			                        	{
			                        		String lastPath = paths[1];
			                        		
			                        		if(lastPath != null) {
					                        	folder.thumbnail = ImageLoader2.decodeSampledBitmap(lastPath, 100, 100);
					                        	
					                        	if(folder.thumbnail != null) {
						                        	if(folders != null) {
						                        		if(!folders.contains(folder)) {
						                        			folders.add(folder);
						                        		}
						                        	}
							                        else
								                    {
								                        // A null folders list ends the thread without
								                        // posting message 1.
								                        cursor.close();
								                        return;
								                    }
						                        }
			                        		}
			                        	}
		                        	}
	                        	}
                        	}
                        }
                    }

                    cursor.close();
                	
                    handler.sendMessage(handler.obtainMessage(1));
                }
                else
                {
                	// If grouping returns null, the cursor is closed and no message is sent, so
                	// the loading bar stays visible.
                	cursor.close();
                }
            }
        }.start();
    }
	
	
	/**
	 * Acts only on the directory that ShareController.getCategoryDir(3) returns. An empty directory
	 * adds nothing. Its entries are absolute paths with no "&" prefix.
	 */
	private void scanFolder(File f)
	{
		// Each listFiles call lists the directory again. The count includes every entry,
		// directories too, and the thumbnail comes from the last listed entry; File.listFiles
		// gives no order guarantee.
		if (f != null && f.exists() && f.isDirectory() && f.getAbsolutePath().equals(ShareController.getCategoryDir(3)))
		{
			ImageFolder folder= new ImageFolder();
			folder.name="轻松上网分享文件夹";
			folder.path=ShareController.getCategoryDir(3);
			folder.count= Integer.toString(f.listFiles().length);
			
			if(f.listFiles().length != 0)
			{
				folder.thumbnail=ImageLoader2.decodeSampledBitmap(f.listFiles()[f.listFiles().length-1].getAbsolutePath(), 100,100);
			}
			else
			{
				return;
			}
			ArrayList<String> paths =new ArrayList<String>();
			for (int i = 0; i < f.listFiles().length; i++) {
				paths.add(f.listFiles()[i].getAbsolutePath());

			}
			folder.files=paths;
			if(folders!=null)
			{
				if(!folders.contains(folder)) folders.add(folder);
			}
			else
			{
				return;
			}
		}
	}
	
	/**
	 * Wraps the path in a File, and scanFolder filters it.
	 */
	private void scanPath(String path)
	{
	    scanFolder(new File(path));
	}
	
	/**
	 * Does nothing unless a folder is open. It brings back the folder grid state and clears the
	 * static flag.
	 */
	public void hideGallery()
	{
		if (folderOpened)
        {
	    	galleryEmpty.setVisibility(View.VISIBLE);
	        folderLayout.setVisibility(View.GONE);
			folderActionLayout.setVisibility(View.GONE);
	        folderOpened = false;
        }
	}

	/**
	 * Clears every check in the open folder and updates the label; before a folder is shown it
	 * does nothing.
	 */
	public void refreshGallery() {
		if (gridAdapter != null)
        {
			System.out.println("-----GPF---mGridAdapter != null");
			gridAdapter.clearSelection();
			refreshCount();
        }
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			mainListener = (AppSelectListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + "must implement mbtnListener");
		}

		super.onAttach(activity);
	}

	/**
	 * Closing is handled as clearing the current image selection.
	 */
	@Override
	public void close() {
		refreshGallery();
	}

	/**
	 * GalleryListener callback; it returns from the open folder to the folder grid.
	 */
	public void onHideGallery() {
		hideGallery();
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // The scan thread checks this before each folder, so it closes its cursor and exits
        // without message 1.
        stopped = true;
        
        if(galleryEmpty != null) galleryEmpty = null;
        if(folderLayout != null) folderLayout = null;
        if(folderActionLayout != null) folderActionLayout = null;
        
        if(folderPaths != null) folderPaths = null;
        if(folderPath != null) folderPath = null;
        if(folderName != null) folderName = null;
        
        if(gridAdapter != null) gridAdapter = null;
        
        if(playAllLayout != null) playAllLayout = null;
        if(countLabel != null) countLabel = null;
        if(playAllIcon != null) playAllIcon = null;
        if(playAllText != null) playAllText = null;
        
        // The static flag is reset so that a new instance does not start in the opened-folder
        // state.
        folderOpened = false;
        selectedPaths = null;
        emptyImage = null;
    }
}
