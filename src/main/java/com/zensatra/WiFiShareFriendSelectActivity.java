/*
 * Lets the user pick up to four peers to receive files that another app shared into this screen,
 * then opens a one-to-one or one-to-many send screen. For a share intent, each URI is turned into
 * a file path and queued in ItemManager. If no Wi-Fi link is ready, a hotspot is started first and
 * the UI is built only once onStateChanged reports it enabled; otherwise the UI is built at once.
 * initAll wires the views, creates the SearchListener and then starts ShareController discovery,
 * whose callbacks add and remove peers in PeerManager and refresh the list. Going back shuts the
 * controller down, clears PeerManager and stops a hotspot only if this screen started it.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.ChoiceListAdapter;
import unnamed.ExceptionReporter;
import unnamed.FileEntry;
import unnamed.FileNameUtils;
import unnamed.AppUtil;
import unnamed.ItemManager;
import unnamed.Peer;
import unnamed.PeerManager;
import unnamed.ScanManager;
import unnamed.SearchListener;
import unnamed.ShareController;
import unnamed.WifiApManager;
import unnamed.WifiApStateListener;

@SuppressLint("DefaultLocale")
public class WiFiShareFriendSelectActivity extends BaseActivity implements WifiApStateListener{
	/**
	 * True when sharing runs over a hotspot, whether started here or reported through intent
	 * extras; initDrawer reads it to choose which network name to show.
	 */
	private boolean isHotspotMode = false;
	private String hotspotName = null;
	private TextView hotspotNameView;
	private TextView gatewayView;
    private SlidingDrawer drawer;
    private Random random = new Random();
    /**
     * Set only when this screen starts its own hotspot, so stopHotspot leaves any other hotspot
     * alone.
     */
    private boolean creatingHotspot = false;
    /**
     * Set once the hotspot reaches the enabled state; initHeader then reads SSID and IP from the
     * hotspot object instead of from extras or ScanManager.
     */
    private boolean hotspotCreated = false;
	ChoiceListAdapter friendAdapter;
	private ListView friendListView;
	private SearchListener friendListener;
	/**
	 * Static, so one controller is held across instances; each startSharing call replaces it, and
	 * onBackPressed shuts it down and nulls it.
	 */
	public static ShareController friendSender;
	private RelativeLayout shareEntryLayout;
	private ImageView animationImage;
	ImageView drawerIcon;
	private TextView hotspotTipView;
	LinearLayout selectedFriendsLayout;
	private TextView hintView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_select_friend);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handleIntent();
	}

	/**
	 * Share intents queue their files before the network check; any other launch builds the UI
	 * directly without checking Wi-Fi.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// The earlier queue is dropped first so files from a previous share are not sent
			// again.
			ItemManager.getInstance().clearSent(); 
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if(uri == null) {
				ensureWifiOrCreateHotspot();
				return;
			}
			String path = uri.toString();
			if(path.toLowerCase(Locale.US).startsWith("file")) {
				path = Uri.decode(path.substring(7));
			}
			else {
				path = getFilePath(uri);
			}
			if(path == null) {
				ensureWifiOrCreateHotspot();
				return;
			}
			// A wildcard type is replaced by one guessed from the path so the prefix checks below
			// can classify it.
			if(type.equals("*/*")) {
				type = FileNameUtils.getMimeType(path);				
			}
			// Type codes are image 3, video 2, audio 1, application 0; any other MIME family, such
			// as text/, is not queued at all.
			if(type.startsWith("image/")) {
				queueFile(3, path);
			}
			else if(type.startsWith("video/")) {
				queueFile(2, path);
			}
			else if(type.startsWith("audio/")) {
				queueFile(1, path);
			}
			else if(type.startsWith("application/")){
				queueFile(0, path);
			}
			// Runs even when nothing was queued, so the screen still opens.
			ensureWifiOrCreateHotspot();
		}
		else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			ItemManager.getInstance().clearSent(); 
			ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(uris != null) {
				System.out.println("-----KDW----action send multiple, size = "+uris.size()+type);
				for(int x=0; x<uris.size(); ++x) {
					Uri uri = uris.get(x);
					String path = uri.toString();
					if(path.toLowerCase(Locale.US).startsWith("file")) {
						path = Uri.decode(path.substring(7));
					}
					else {
						path = getFilePath(uri);
					}
					// An unresolvable URI is skipped rather than aborting the whole batch.
					if(path == null) {
						continue;
					}
					// Resolved per item so that each URI under a wildcard type gets its own MIME
					// guess.
					String subType = type;
					if(type.equals("*/*")) {
						subType = FileNameUtils.getMimeType(path);				
					}
					if(subType.startsWith("image/")) {
						queueFile(3, path);
					}
					else if(subType.startsWith("video/")) {
						queueFile(2, path);
					}
					else if(subType.startsWith("audio/")) {
						queueFile(1, path);
					}
					else if(subType.startsWith("application/")){
						queueFile(0, path);
					}
				}
			}				
			ensureWifiOrCreateHotspot();
		}
		else {
			initAll();
		}
	}
	
	/**
	 * When no Wi-Fi is ready, UI setup is deferred until onStateChanged sees the hotspot enabled;
	 * otherwise it runs now.
	 */
	private void ensureWifiOrCreateHotspot() {
		if (!ScanManager.isWifiReady()) {
	    	AppUtil.showShortToast("您当前没有WiFi, 将要创建WiFi热点");
	    	creatingHotspot = true;
            // The hotspot object is created only on this path and stays null otherwise, which is
            // why stopHotspot checks creatingHotspot first.
            hotspot = new WifiApManager(this);
            hotspot.setStateListener(this);
            startHotspot();
		}else {
			initAll();
		}
	}	

    private WifiApManager hotspot = null;
    
    private void startHotspot() {
        final String deviceName = NetAPP.getInstance().getDeviceName();
        final String name = deviceName == null ? android.os.Build.MODEL : deviceName;
        // SSID is a fixed prefix, the device name (Build.MODEL when the name is null) and a random
        // 0–999, e.g. model "X1" and draw 42 give prefix-X1-42.
        hotspot.setSsid("轻松上网-" + name+"-"+random.nextInt(1000));
        hotspot.startAp();
    }
    
    @Override
    public void onStateChanged(int state) {
        // Flags are set before initAll because initHeader reads hotspotCreated and initDrawer
        // reads isHotspotMode.
        if (state == WifiApManager.AP_STATE_ENABLED) {
        	hotspotCreated = true;
            isHotspotMode = true;
            initAll();
        } else if (WifiApManager.AP_STATE_FAILED == state) {
            AppUtil.showShortToast("创建WiFi热点失败");
            new ExceptionReporter().report(27, null);
            onBackPressed();
        }
    }

    /**
     * Resetting the flag makes a second call a no-op.
     */
    private void stopHotspot() {
    	if(creatingHotspot) {
            hotspot.stopAp();
            hotspot.close(this);
            creatingHotspot = false;
    	}
    }
	
	/**
	 * Order matters: initHeader sets isHotspotMode and hotspotName for initDrawer, and
	 * initFriendListener must run before startSharing, which passes friendListener on.
	 */
	private void initAll() {
		initHeader();
		initDrawer();
		initFriendList();
		initBottomButtons();
		initFriendListener();
		startSharing();
		initAnimation();		
	}
	
	/**
	 * A path whose file no longer exists only gets a toast and is not queued; callers pass type
	 * codes 0–3, and any other value leaves the entry's type unset.
	 */
	protected void queueFile(int type, String path) {
		System.out.println("----KDW----from other app path = "+path);
		FileEntry fileInfo = new FileEntry();
		fileInfo.path = path;		
		File file = new File(fileInfo.path);
		if (!file.exists()) {	
			AppUtil.showShortToast(path+"已经不存在，将不会被发送");
			return;   // 文件不存在则不提交发送请求
		}
		fileInfo.name = file.getName();
		fileInfo.size = file.length();
		switch (type) {
			case 0:
				fileInfo.type = 0;
				break;
			case 1:
				fileInfo.type = 1;
				break;
			case 2:
				fileInfo.type = 2;
				break;
			case 3:
				fileInfo.type = 3;
				break;
		}	
		ItemManager.getInstance().addSent(fileInfo);
	}
	
	/**
	 * Reads the MediaStore DATA column; returns null when the query gives no cursor, the column is
	 * absent or the result is empty.
	 */
	public String getFilePath(Uri uri) {
	    Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
	    if(cursor == null) {
	    	return null;
	    }
	    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    if(column_index < 0 || !cursor.moveToFirst()) {
	    	return null;
	    }
	    return cursor.getString(column_index);
	}
	
	private void initAnimation() {  
		animationImage = (ImageView) findViewById(R.id.shareAnimationImageViewSft);   
		// setOneShot(false) makes the animation loop rather than stop after one pass.
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.animation_wifi_set_friends);  
		animationImage.setBackgroundDrawable(animationDrawable);   
		animationDrawable.start();      // 开始动画    
		animationDrawable.setOneShot(false);      // 是否只演示一次    			
	}
	
	private void initBottomButtons() {
		selectedFriendsLayout = (LinearLayout) findViewById(R.id.friendLayoutSft);
		// Hidden until at least one peer is selected; the item click handler toggles it.
		selectedFriendsLayout.setVisibility(View.GONE);
		Button sendButton = (Button) findViewById(R.id.sendButtonSft);
		sendButton.setOnClickListener(clickListener);
		Button backButton = (Button) findViewById(R.id.backButtonSFT);
		backButton.setOnClickListener(clickListener);	
	}

	private void initDrawer() {
		drawer = (SlidingDrawer)findViewById(R.id.slidingDrawerSft);
		drawerIcon = (ImageView)findViewById(R.id.imageSft);
		hotspotTipView = (TextView) findViewById(R.id.hotspotNameTipSft);
		// In hotspot mode the tip names the hotspot; otherwise it names the joined Wi-Fi SSID,
		// with a toast instead when Wi-Fi is not ready or the SSID is null.
		if(!isHotspotMode) {
			if(!ScanManager.isWifiReady()) {
       		 	AppUtil.showShortToast(AppUtil.noWifiHint);
       		}
       		else {
       			String ssid = ScanManager.getSsid();
       			if(ssid != null)
       				hotspotTipView.setText("请接收的好友连接无线网络："+ssid);
       			else {
       				AppUtil.showShortToast("您连接的WiFi异常，请重新连接");
       			}
       		}
		}
		else {
			hotspotTipView.setText("请接收的好友连接无线网络："+hotspotName);
		}
		// The drawer handle icon swaps between up and down to match the drawer state.
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                drawerIcon.setImageDrawable(getResources().getDrawable(R.drawable.up));
            }
        });
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                drawerIcon.setImageDrawable(getResources().getDrawable(R.drawable.down));
            }
        });		
	}

	/**
	 * Advertises under the device name, falling back to Build.MODEL when the name is null or
	 * empty.
	 */
	protected void startSharing() {
		friendSender = new ShareController();
		if(NetAPP.getInstance().getDeviceName() == null || NetAPP.getInstance().getDeviceName().equals(""))
			friendSender.startP2p(this, android.os.Build.MODEL, friendListener);
		else {
			friendSender.startP2p(this, NetAPP.getInstance().getDeviceName(), friendListener);
		}
	}
	
	/**
	 * SSID and gateway come from one of three sources: this screen's hotspot, the "wifihotspot_*"
	 * intent extras, or the current Wi-Fi via ScanManager; a null value leaves its view unchanged.
	 */
	private void initHeader() {
		hotspotNameView = (TextView) findViewById(R.id.hotspotNameTextViewSft);
		gatewayView = (TextView) findViewById(R.id.gatewayAddressTextViewSft);	
		hintView = (TextView) findViewById(R.id.friendSelectionHintSft);
		String ssid = null;
		String gateway = null;
		if(hotspotCreated) {
			ssid = hotspot.getSsid();
			gateway = hotspot.getLocalIp();
			hotspotName = ssid;
		}
		else {
			Bundle extras = getIntent().getExtras();
			// Missing extras count as not being in hotspot mode.
			boolean isHotspot = extras != null && extras.getBoolean("wifihotspot_if", false);
			if(isHotspot) {
				isHotspotMode = true;
				ssid = extras.getString("wifihotspot_name");
				hotspotName = ssid;
				gateway = extras.getString("wifihotspot_gateway");
			}
			else {
				isHotspotMode = false;
				ssid = ScanManager.getSsid();
				gateway = ScanManager.getGatewayIp();
			}
		}
		if(ssid != null)	
			hotspotNameView.setText(ssid);
		if(gateway != null)
			gatewayView.setText(gateway);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backButtonSFT:
					onBackPressed();
					break;
				case R.id.sendButtonSft:					
					// Sending needs at least one selected peer.
					if(PeerManager.getInstance().getSelectedPeers().size() < 1) {
		                AppUtil.showShortToast("请选择要分享的好友");
					}
					else {
						printSelectedFriends();
						goToSendActivity();
					}
					break;
			}
		}
	};

	private void initFriendList() {
		friendListView = (ListView) findViewById(R.id.friendsListViewSft);
		friendAdapter = new ChoiceListAdapter(this);
		friendListView.setAdapter(friendAdapter);
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      public void onItemClick(AdapterView<?> parent, View v,
		          int position, long id) {
		    	// With a single peer listed, a tap selects only that peer and goes straight to
		    	// sending, with no multi-select.
		    	if (PeerManager.getInstance().getPeers().size() == 1) { // 只显示一个好友，直接让他发给他					
					PeerManager.getInstance().clearSelected();
					Peer friend = PeerManager.getInstance().getPeers().get(position);
					PeerManager.getInstance().selectPeer(friend);
					goToSendActivity();
				} else {
					Peer friend = PeerManager.getInstance().getPeers().get(position);
					// At most four peers: tapping a fifth unselected one is refused, but tapping
					// one already selected still toggles it off, e.g. four selected, tap one of
					// them, three remain.
					if(friendAdapter.getSelectedCount() >= 4 && !PeerManager.getInstance().isSelected(friend.id)) {
			   			AppUtil.showShortToast("最多选择4个用户");
			   		}
			   		else {
			   			friendAdapter.toggleItem(friend);	
						// The bottom bar follows the selection count, shown from one selection and
						// hidden at zero.
						if(friendAdapter.getSelectedCount() > 0)
							selectedFriendsLayout.setVisibility(View.VISIBLE);
						else
							selectedFriendsLayout.setVisibility(View.GONE);
			   		}
				}
		      }
		});
		// The find-friend entry opens ShareActivity with a slide transition.
		shareEntryLayout = (RelativeLayout) findViewById(R.id.findFriendRelativeLayoutSft);
		shareEntryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(WiFiShareFriendSelectActivity.this, ShareActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_in, R.anim.next_out);
			}
		});
	}

	final void printSelectedFriends() {
		for(int i=0; i<PeerManager.getInstance().getSelectedPeers().size(); ++i) {
			System.out.println("---KDW--selected friend name="+PeerManager.getInstance().getSelectedPeers().get(i).name);
		}
	}

	/**
	 * Exactly one selected peer opens the one-to-one send screen; any other count opens the
	 * multi-peer screen.
	 */
	protected void goToSendActivity() {		
		if(PeerManager.getInstance().getSelectedPeers().size() == 1) {
					startActivity(new Intent(this, WiFiShareFileSendActivity.class));
					overridePendingTransition(R.anim.next_in, R.anim.next_out);
		}
		else {
					startActivity(new Intent(this, WiFiShareFileSendP2NPActivity.class));
					overridePendingTransition(R.anim.next_in, R.anim.next_out);
		}
	}

	/**
	 * Discovery callbacks: onDevice adds a peer and refreshes the list; onMessage treats the
	 * message as the id of a peer that left.
	 */
	private void initFriendListener() {
		friendListener = new SearchListener() {
			@Override
			public void onDevice(Peer pfriend) {
				PeerManager.getInstance().addPeer(pfriend);
				if(friendAdapter != null) {
					friendAdapter.notifyDataSetChanged();
				}				
				updateHint();
			}
			
			@Override
			public void onMessage(String message) {
				AppUtil.showShortToast(message+"已退出接收页面");
				// Removal runs only when the list is not empty; a departed peer that was selected
				// is also deselected and dropped from the adapter's selection.
				if(PeerManager.getInstance().getPeers().size() != 0) {
					AppUtil.showShortToast(PeerManager.getInstance().findPeer(message).name+"已退出接收页面");					
					PeerManager.getInstance().removePeer(message);
					if(friendAdapter != null) {
						friendAdapter.notifyDataSetChanged();
					}
					if(PeerManager.getInstance().isSelected(message)) {
						System.out.println("---KDW-----delete selected friend");
						PeerManager.getInstance().deselectPeer(message);
						if(friendAdapter != null) {
							friendAdapter.removeByName(message);
						}
					}
				}
				// With no peers left, the bottom bar is hidden whatever was selected before.
				if(PeerManager.getInstance().getPeers().size() == 0) { // 列表中没有好友了，不显示最下部的按钮
					selectedFriendsLayout.setVisibility(View.GONE);
				}
				updateHint();
			}
		};
	}
	
	/**
	 * The multi-select hint shows only with more than one peer, since a single peer is sent to
	 * directly on tap.
	 */
	protected void updateHint() {
		if(PeerManager.getInstance().getPeers().size() > 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("最多可选择4位好友");
		}
		else {
			hintView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Teardown order: stop discovery, clear peers and refresh the list, stop a hotspot this
		// screen started, then reset hotspotCreated before finishing.
		if(friendSender != null) {
    		friendSender.shutdown();
    		friendSender = null;
    	}
    	PeerManager.getInstance().clearAll();
    	if(friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
    	}
    	stopHotspot();
    	hotspotCreated = false;
		super.onBackPressed();
	}
}
