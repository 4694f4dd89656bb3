/*
 * Sends the files in ItemManager's sent list to the peers selected in PeerManager, through
 * WiFiShareFriendSelectActivity.friendSender, in batches of at most 150. prepareBatches splits the
 * list and starts batch 0. sendListener then handles per-file progress in onItem, batch completion
 * in onPeer (which starts the next batch or writes history after the last one), and error commands
 * in onCommand (which show a message and leave). The sending flag decides whether back needs a
 * confirmation dialog. cancelPendingSends sets stop, which makes every listener callback return at
 * once.
 */
package com.zensatra;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.ConfirmDialog;
import unnamed.FileEntry;
import unnamed.HistoryDatabase;
import unnamed.AppUtil;
import unnamed.ItemManager;
import unnamed.OnBackSwipeListener;
import unnamed.Peer;
import unnamed.PeerManager;
import unnamed.ReceiverCallback;
import unnamed.SendListAdapter;
import unnamed.SwipeGestureListener;

public class WiFiShareFileSendActivity extends BaseActivity {

	ConfirmDialog confirmDialog;
	private SwipeGestureListener gestureListener = null;
	GestureDetector gestureDetector = null;
	private View.OnTouchListener touchListener = null;

	/**
	 * Built once in prepareBatches. Each element is a slice of the sent array in its original
	 * order.
	 */
	ArrayList<FileEntry[]> batches;
	private int batchSize = 150;
	/**
	 * batchCount is the number of slices. sentBatchCount is the index of the slice in flight and
	 * reaches batchCount after the last one completes.
	 */
	int batchCount = 0;
	int sentBatchCount = 0;

	TextView statusText;
	ListView fileListView;
	SendListAdapter listAdapter;
	Button cancelButton;
	/**
	 * Set true by the first progress report, and false on batch completion, on an error command or
	 * on cancel. It decides whether onBackPressed asks for confirmation.
	 */
	boolean sending = false;
	/**
	 * Set only by cancelPendingSends and never cleared, so every callback after a cancel is
	 * ignored.
	 */
	boolean stop = false;

	ReceiverCallback sendListener=new ReceiverCallback(){

		@Override
		public void onItem(FileEntry item, Peer peer) {
			if (stop) { // already stop sending
				return;
			}
			int sentIndex = 0;
			for (int i = 0; i < ItemManager.getInstance().getSentArray().length; i++) {
				if (item.path.equals(ItemManager.getInstance()
						.getSentArray()[i].path)) {
					sentIndex = i;
					break;
				}
			}
			ItemManager.getInstance().getSentArray()[sentIndex].status = item.status;
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}

			// With no selected peer, the status text and the sending flag are left unchanged.
			if (PeerManager.getInstance().getSelectedPeers().size() == 0) {
				return;
			}
			statusText.setText("正在传送给"
					+ PeerManager.getInstance().getSelectedArray()[0].name
					+ ": "
					+ Integer.toString(ItemManager.getInstance()
							.percentOfSent(item.status, sentIndex)) + "%");

			sending = true;
		
		}

		@Override
		public void onPeer(Peer peer) {
			if (stop) { // already stop sending
				return;
			}
			if (peer.id
					.equals(PeerManager.getInstance().getSelectedArray()[0].id)) {
				statusText.setText("发送给"
						+ PeerManager.getInstance().getSelectedArray()[0].name
						+ "完成");
			}
			sending = false;
			System.out
					.println("-----GPF-----after sending currendSendCount = "
							+ sentBatchCount + ";needSendCount = "
							+ batchCount);
			cancelButton.setVisibility(View.INVISIBLE);
			fileListView.setPadding(0, 0, 0, 0);
			sending = false;
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Example with batchCount 3: the first completion makes this 1 and starts batch 1. The
			// third completion makes it 3, so no batch starts and history is written.
			sentBatchCount = sentBatchCount + 1;
			if (sentBatchCount < batchCount) {
				for (int k = 0; k < batches.get(sentBatchCount).length; k++) {
					System.out
							.println("----GPF----" + batches.get(sentBatchCount)[k].name);
				}
				// Passes this same listener, so the next batch reports through the same callbacks.
				WiFiShareFriendSelectActivity.friendSender.startShare(
						WiFiShareFileSendActivity.this,
						PeerManager.getInstance().getSelectedArray(),
						batches.get(sentBatchCount), this);
			}

			// History is written once, after the last batch completes, with the whole sent list
			// and the first peer's name.
			if (sentBatchCount >= batchCount) {
				HistoryDatabase.getInstance(NetAPP.getInstance()).insertAll(
						ItemManager.getInstance().getSentList(),
						AppUtil.getCurrentDateTime(),
						PeerManager.getInstance().getSelectedArray()[0].name,
						"type_send");
			}
		}

		@Override
		public void onCommand(int cmd, Peer peer) {
			if (stop) { // already stop sending
				return;
			}
			String message = "接收中断";
			if ((PeerManager.getInstance().getSelectedArray().length <= 0)
					|| (!peer.id.equals(PeerManager.getInstance()
							.getSelectedArray()[0].id)))
				return;
			
			// Each known code picks its own message, and an unknown code keeps the default set
			// above. Because sending is cleared before onBackPressed runs, the exit cancels and
			// finishes without a dialog.
			switch (cmd) {
			case 1001:
				message = "对方应答超时";
				break;
			case 1005:
				message = "您的链路中断";
				break;
			case 1002:
				message = "获取好友信息失败，请重新进入";
				break;
			case 1003:
				message = "对方磁盘已满";
				break;
			case 1004:
				message = "接收端链路中断";
				break;
			case 1000:
				message = "对方取消了文件接收";
				break;
			case 1010:
				message = "对方拒绝接收文件";
				break;
			case 1013:
				message = "对方正在接收其他文件，请稍后发送";
				break;
			default:
				break;
			}

			AppUtil.showShortToast(message);
			sending = false;
			statusText.setText(message);
			cancelButton.setVisibility(View.INVISIBLE);
			fileListView.setPadding(0, 0, 0, 0);
			onBackPressed();

		}

		@Override
		public void onReset() {
		}
		
	};

	/**
	 * The screen is kept on for the whole transfer. Views are created before prepareBatches,
	 * because it may start sending and the callbacks write to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_file_send);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initGesture();
		initViews();
		prepareBatches();

	}

	private void prepareBatches() {

		// Example: 320 files with batchSize 150 give remainder = 20 and total = 3. Two full
		// batches cover indices 0 to 299, and the last batch holds the 20 files from index 300.
		// With remainder = 0 (e.g. 300 files) every batch is full.
		int remainder = ItemManager.getInstance().getSentArray().length % this.batchSize;
		int total;
		if (remainder == 0)
			total = ItemManager.getInstance().getSentArray().length / this.batchSize;
		else
			total = 1 + ItemManager.getInstance().getSentArray().length / this.batchSize;
		this.batchCount = total;
		this.sentBatchCount = 0;
		batches = new ArrayList<FileEntry[]>();
		// Takes every batch when remainder is 0, and otherwise all but the last, which the
		// remainder block fills.
		for (int i = 0; i < (remainder == 0 ? batchCount : batchCount - 1); i++) {
			FileEntry[] batch = new FileEntry[batchSize];
			for (int m = 0; m < batch.length; m++)
				batch[m] = ItemManager.getInstance().getSentArray()[((i
						* batchSize + m))];
			this.batches.add(batch);
		}
		if (remainder != 0) {
			FileEntry[] batch = new FileEntry[remainder];
			for (int i = 0; i < batch.length; i++)
				batch[i] = ItemManager.getInstance().getSentArray()[((batchSize
						* (batchCount - 1) + i))];
			this.batches.add(batch);
		}

		// Reached only when the sent list is empty, which yields zero batches. The user is sent
		// back without any transfer starting.
		if (batches.size() < 1) {
			System.out.println("-----GPF-----sendArrayList.size="
					+ batches.size() + ";neibor="
					+ PeerManager.getInstance().getSelectedArray()[0]);
			AppUtil.showShortToast("没有选择任何文件 ，请重新选择");
			onBackPressed();
			return;
		}
		WiFiShareFriendSelectActivity.friendSender.startShare(
				WiFiShareFileSendActivity.this,
				PeerManager.getInstance().getSelectedArray(),
				batches.get(this.sentBatchCount), this.sendListener);
	}

	/**
	 * Only the first selected peer is named, and only when the selected list is non-empty.
	 */
	private void initViews() {
		statusText = (TextView) findViewById(R.id.share_file_send_status);
		if ((PeerManager.getInstance().getSelectedPeers() != null)
				&& (PeerManager.getInstance().getSelectedPeers().size() > 0)) {
			statusText
					.setText("正在传送给"
							+ PeerManager.getInstance().getSelectedArray()[0].name);
		}
		fileListView = (ListView) findViewById(R.id.share_file_send_file_list);
		listAdapter = new SendListAdapter(this);
		fileListView.setAdapter(listAdapter);
		cancelButton = (Button) findViewById(R.id.share_file_send_bottom_bar_cancel_button);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	private void initGesture() {
		gestureListener = new SwipeGestureListener(new OnBackSwipeListener() {
			public void onBackSwipe() {
				WiFiShareFileSendActivity.this.onBackPressed();
			}
		});
		gestureDetector = new GestureDetector(this, gestureListener);
		touchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.share_file_send_container);
		reLayout.setOnTouchListener(touchListener);
	}
	/**
	 * Every touch goes to the gesture detector before normal dispatch, so a back swipe also works
	 * over the list, which takes touches for itself.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {  
        gestureDetector.onTouchEvent(event);  
        return super.dispatchTouchEvent(event);  
    }  
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Clearing sending first makes onBackPressed cancel and finish at once, with no confirmation
	 * dialog.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View btn) {
			switch (btn.getId()) {
			case R.id.share_file_send_bottom_bar_cancel_button:
				sending = false;
				onBackPressed();
				break;
			default:
				// nothing
			}
		}
	};

	public void btn_goback(View v) {
		onBackPressed();
	}

	/**
	 * While files are moving, leaving goes through a dialog. Only its confirm button cancels and
	 * finishes; its cancel button just closes the dialog.
	 */
	public void onBackPressed() {
		if (!sending) {
			cancelPendingSends();
			finishActivity();
		} else {
			confirmDialog = new ConfirmDialog(this, "退出",
					"退出本页面将取消文件发送， 确定退出？")
					.setConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelPendingSends();
					confirmDialog.dismiss();
					finishActivity();
				}
			}).setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();

		}
	}

	/**
	 * stop is set before anything else, so callbacks that arrive during or after this method do
	 * nothing. Nulling listAdapter also makes onItem skip its refresh.
	 */
	final void cancelPendingSends() {
		stop=true;
		for (int i = 0; i < PeerManager.getInstance().getSelectedArray().length; i++) 
			WiFiShareFriendSelectActivity.friendSender.sendFile(PeerManager
					.getInstance().getSelectedArray()[i]);
		this.batches.clear();
		if (listAdapter != null) {
			listAdapter = null;
		}

	}

	/**
	 * Calls the base back handling directly, bypassing the sending check in this class's
	 * onBackPressed.
	 */
	public void finishActivity() {
		super.onBackPressed();
	}
}
