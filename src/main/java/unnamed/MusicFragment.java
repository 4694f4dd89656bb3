/*
 * Lists the device's audio files and lets the user pick them. A background thread reads MediaStore
 * rows into musicList, building for each usable row a FileItem with a formatted size, an mm:ss
 * duration and a URL made from routerIp and the URL-encoded name. It sorts the list by name with a
 * Chinese-locale collator, then posts message 1 to the handler. On the UI thread the handler
 * builds the list adapter, shows the header and count, and wires the select-all toggle. The loader
 * thread and onDestroyView share musicList and stopped, and both lock on the fragment while
 * touching the list; onDestroyView nulls the list, which makes a running loader return early.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class MusicFragment extends Fragment implements Refreshable {

    // Created in setupList and wraps musicList itself, so adapter positions and the checked count
    // refer to that list; null before the first load and after onDestroyView.
    FileSelectAdapter2 musicAdapter;
    // Written by the loader thread and read on the UI thread. A null value tells the loader,
    // inside its synchronized block, that the view was destroyed.
    ArrayList<FileItem> musicList;
    
    private AppSelectListener mainListener;
    
    private ListView listView;
    TextView countText;
    
    RelativeLayout headerLayout;

    TextView playAllText;
    RelativeLayout playAllLayout;
    ImageView playAllIcon;
    ProgressBar loadingBar;
    ImageView emptyImage;
    
    // Host part of every item URL; the loader reads it while it builds the items.
    String routerIp = "192.168.1.1";
	// The loader reads this before the first cursor row and after each row, so setting it to true
	// ends the scan at the next row.
	boolean stopped = false;
	View rootView = null;

    // The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
    // handleMessage runs there; it acts only on message 1 from loadMusic.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
	            case 1:
	                if(!isDetached())
	                {
		                setupList();
		                if(headerLayout!=null)headerLayout.setVisibility(View.VISIBLE);
		                // Before any selection the label shows only the total, for example "(12)".
		                // updateCount later switches it to the checked/total form.
		                if(countText!=null)countText.setText("音乐"+" ("+musicList.size()+") ");
		                
		            	if(loadingBar!=null)loadingBar.setVisibility(View.GONE);
		            	// The empty image appears only when the load finished with zero usable
		            	// rows.
		            	if(musicList!=null&&musicList.size()<1) {
		            		emptyImage.setVisibility(View.VISIBLE);
		            	}     	
		            	
		            	// The play-all views are bound here, after results arrive. updateButtons
		            	// and the toggle below depend on these fields being set.
		            	playAllIcon=(ImageView)rootView.findViewById(R.id.playall_btn_sign);
		     			playAllIcon.setVisibility(View.INVISIBLE);
		         	    playAllText=(TextView)rootView.findViewById(R.id.playall_btn_text);
		     	     	playAllLayout = (RelativeLayout) rootView.findViewById(R.id.playall_btn_layout);
		         	   	playAllLayout.setOnClickListener(new View.OnClickListener(){

		     				public void onClick(View v) {

		     					if(musicList != null && musicList.size() != 0 && musicAdapter != null)
		     					{
			     					// getCheckedCount returns text, so it is parsed. If all rows
			     					// are checked the tap clears them; otherwise it checks all.
			     					// For example, with 3 of 10 checked it calls selectAll.
			     					if (Integer.parseInt(musicAdapter.getCheckedCount() ) == musicList.size())
			     		             {
			     						musicAdapter.deselectAll();
			     		             }
			     		             else
			     		             {
			     		            	 musicAdapter.selectAll();
			     		             }
			     					
			     		             updateCount();
		     					}
		     					
		     				}
		     	         	
		     	         });	    
	                }
	                break;
	            default:
		            	break;
            	}
            }
        };
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_music, container,false);
		bindViews();
		// Without a mounted card no loader starts, and musicList, the adapter and the play-all
		// views stay unset.
		if(!AppUtil.isSdCardMounted()) {
			AppUtil.showShortToast(getResources().getString(R.string.NO_SDCARD_TIP));
			loadingBar.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			
		}
		else {
			loadMusic();
			stopped = false;
		}
		return rootView;
	}
	
	public static MusicFragment newInstance()
	{
		return new MusicFragment();
	}
    
    // The new empty list is assigned on the UI thread before the thread starts, so the loader
    // appends to this instance unless onDestroyView replaces it with null.
    private void loadMusic() {
    	loadingBar.setVisibility(View.VISIBLE);
    	musicList = new ArrayList<FileItem>();
		new Thread() {
			public void run() {
				String duration;
				// In UTC a millisecond count formats as elapsed time; for example 185000 gives
				// "03:05". Only minutes and seconds are printed, so 3725000 gives "02:05".
				SimpleDateFormat sdc = new SimpleDateFormat("mm:ss");
				sdc.setTimeZone(TimeZone.getTimeZone("UTC"));
				String mp3[] = new String[] {
					MediaStore.Audio.Media._ID, 
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA, 
					MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION};
				
				// Queries all external audio with no selection and no sort order; the order comes
				// from the sort below.
				Cursor mCursor2 = getActivity().getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mp3, null, null, null);
				
				if (mCursor2 != null) 
                {
            		if(!stopped&&mCursor2.moveToFirst())
            		{
            			do {
            				String title = mCursor2.getString(mCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            				String path = mCursor2.getString(mCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            				Long size = mCursor2.getLong(mCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            				
            				// A row is kept only if its size and duration are both positive and
            				// its path is non-empty, exists on disk and contains a dot.
            				if(size>0)
            				{
            					String sizeText = AppUtil.formatFileSize(size);
            					Long durationL = mCursor2.getLong(mCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            					
            					if(durationL>0)
            					{
            						duration = sdc.format(durationL);

                					if(path!=null&&!path.equals("")&&new File(path).exists()&&path.lastIndexOf(".")!=-1)
                					{
	                					// The extension is taken from the last dot anywhere in the
	                					// path. For example, title "Song" with path
	                					// "/sdcard/b.mp3" gives "Song.mp3".
	                					String name = title+path.substring(path.lastIndexOf("."));
	                					// The one-argument encode uses form encoding with the
	                					// platform default charset, so "Song A.mp3" becomes
	                					// "Song+A.mp3".
	                					String ip = URLEncoder.encode(name);
	                					
	                					String url = "http://"+routerIp+":8192/"+ip;
	                				
	                					FileItem item = new FileItem(name, name, sizeText, duration, path, url);
	                					item.setSize(size);
	                					// Uses the same lock as onDestroyView. If the list is
	                					// already null, the cursor is closed and the thread
	                					// returns without posting message 1.
	                					synchronized (MusicFragment.this) {
	                					if(musicList!=null)
	                					{
		                					// Items that are equal by FileItem.equals are added
		                					// only once.
		                					if(!musicList.contains(item)) {
		                						musicList.add(item);
		                					}
	                					}
	                					else
                						{
                							mCursor2.close();
                							return;
                						}
	                					}
                					}
            					}
            				}	
            			} while(!stopped&&mCursor2.moveToNext());
            		}
            		mCursor2.close();
                
                    synchronized (MusicFragment.this) {
                    if(musicList!=null)
                    {
                    	// Compares item names with a Chinese-locale RuleBasedCollator, so the
                    	// order follows that locale's collation rather than raw char values.
                    	Comparator expected = new Comparator() {

                			RuleBasedCollator collator = (RuleBasedCollator) Collator
                					.getInstance(java.util.Locale.CHINA);

                			public int compare(Object object, Object object1) {
                				return compareItems((FileItem) object,
                						(FileItem) object1);
                			}

                			public int compareItems(FileItem f1, FileItem f2) {
                				return collator.compare(f1.getName(), f2.getName());

                			}
                		};
                    	
                		Collections.sort(musicList, expected);
                    }
                    }
                	// Posted once the cursor is closed, whether or not the list survived. The
                	// handler checks isDetached and null fields before it uses them.
                	handler.sendMessage(handler.obtainMessage(1));
                }
            }
		}.start();
	}
    
    // Runs on the UI thread from message 1. Selection changes inside the adapter call updateCount,
    // which keeps the label and the play-all state in step.
    final void setupList()
    {
    	SelectionListener changeListener = new SelectionListener() {
            public void onSelectionChanged() {
                updateCount();
            }
        };
        
        listView = (ListView) rootView.findViewById(R.id.music_list);
        
    	if(musicList!=null) {
    		musicAdapter = new FileSelectAdapter2(musicList, NetAPP.getInstance(), changeListener);
    		listView.setAdapter(musicAdapter);
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				playMusic(position);
    				
    			}
    		});
    		
    	}
    }
    protected void playMusic(int position){
    	Uri uri = Uri.fromFile(new File(musicList.get(position).getPath()));
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        startActivity(intent);
    }
	
    // Shows checked over total, for example "(3/12)", then refreshes the play-all state.
    public void updateCount() {
    	countText.setText("音乐"+" ("+musicAdapter.getCheckedCount()+"/"+musicList.size()+") ");
    	updateButtons();
    }
    
    // The icon shows when every row is checked and the text shows otherwise; for example, 12 of 12
    // shows the icon.
    private void updateButtons()
	{
		if (Integer.parseInt(musicAdapter.getCheckedCount()) == musicList.size())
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
	
	// The header stays hidden until message 1 makes it visible.
	private void bindViews()
	{
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        headerLayout.setVisibility(View.GONE);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.progress);
		countText=(TextView)rootView.findViewById(R.id.count);
		emptyImage=(ImageView) rootView.findViewById(R.id.app_empty);
	}
	
	// Clears every check and updates the label; before the adapter exists it does nothing.
	public void refreshList() {
		if (musicAdapter != null)
        {
            musicAdapter.deselectAll();
            updateCount();
        }
	}
	
	@Override
    public void onAttach(Activity activity)
    {
        try
        {
        	// A host that does not implement AppSelectListener fails here with a
        	// ClassCastException carrying the host's description.
        	mainListener = (AppSelectListener) activity;
        }
        catch (Exception e)
        {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }

        super.onAttach(activity);
    }

	@Override
	public void refresh() {
		refreshList();
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Set before taking the lock so the loader leaves its row loop at the next check.
        stopped = true;
        
        // The list is cleared and the adapter notified under the loader's lock, then both are
        // nulled, so the loader sees null on its next synchronized check.
        synchronized (this) {
        if(musicList != null)
        {
        	musicList.clear();
            
            if (musicAdapter != null){    	
                musicAdapter.notifyDataSetChanged();
                musicAdapter = null;
            }
        }
        
        if(listView != null) listView = null;
        if(musicList != null) musicList = null;
        }
        
        if(countText != null) countText = null;
        if(headerLayout != null) headerLayout = null;
        if(playAllLayout != null) playAllLayout = null;
        if(playAllText != null) playAllText = null;
        if(playAllIcon != null) playAllIcon = null;
        if(emptyImage != null) emptyImage = null;
    }

}
