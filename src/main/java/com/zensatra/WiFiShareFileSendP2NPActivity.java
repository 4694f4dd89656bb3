/*
 * Runs the send screen of a file share to the selected peers. It builds one progress group per
 * selected peer, each holding the whole sent list, then splits the files into pages of pathLen
 * entries and hands them to the shared sender one page at a time. The sender reports back through
 * transferListener: onItem updates per-file progress, onPeer marks a peer done, onCommand drops a
 * peer, and onReset starts the next page or records the finished share in history. The sending and
 * isCancel flags are shared between these callbacks and the back handling, which decides whether
 * leaving needs a confirmation dialog.
 */
package com.zensatra;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.ContinueDialog;
import unnamed.FileEntry;
import unnamed.GroupManager;
import unnamed.HistoryDatabase;
import unnamed.AppUtil;
import unnamed.ItemManager;
import unnamed.PeerManager;
import unnamed.Peer;
import unnamed.ReceiverCallback;
import unnamed.TransferGroup;
import unnamed.TransferListAdapter;

public class WiFiShareFileSendP2NPActivity extends BaseActivity {

	ExpandableListView friendListView;

	TextView statusText;

	Button cancelButton;

	TransferListAdapter friendAdapter;

	GroupManager frienditems;

	/**
	 * Loop bounds for onItem, taken in initData; onPeer refreshes friendCount from GroupManager
	 * because onCommand can remove groups.
	 */
	int friendCount;
	int fileCount;

	/**
	 * Page size: at most this many files go to one startShare call.
	 */
	private int pathLen = 150;
	private int pages = 0;
	private int currentpage = 0;

	ContinueDialog exitDialog;

	/**
	 * Set only by cancelSending; once true, onItem and onCommand do nothing and onReset stops
	 * advancing pages.
	 */
	boolean isCancel = false;
	boolean sending = false;// 是否正在发送 用于回退做判断

	private PeerManager shareManager;
	private ArrayList<FileEntry[]> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// splitIntoPages must run last because it starts sending, and on empty input it calls
		// onBackPressed, which reads friendAdapter and friendListView set up by initListView.
		initData();
		initListView();
		initViews();
		splitIntoPages();
	}

	private void initData() {
		this.shareManager = PeerManager.getInstance();
		frienditems = GroupManager.getInstance();
		frienditems.clear();
		// Each selected peer gets its own group carrying the full sent list, so item index j means
		// the same file in every group.
		for (int i = 0; i < shareManager.getSelectedPeers().size(); i++) {

			TransferGroup friendItem = new TransferGroup();
			friendItem.setId(shareManager.getSelectedPeers().get(i).id);
			friendItem.setName(shareManager.getSelectedPeers().get(i).name);
			friendItem.addItems(ItemManager.getInstance().getSentList());
			frienditems.addGroup(friendItem);
		}

		this.friendCount = frienditems.getGroups().size();
		this.fileCount = ItemManager.getInstance().getSentList().size();
	}

	private void initViews() {

		statusText = (TextView) this.findViewById(R.id.transfer_text);
		statusText.setText("正在分享文件给"
				+ PeerManager.getInstance().getSelectedPeers().size() + "个好友");

		cancelButton = (Button) this.findViewById(R.id.fileselect_cancel);
		cancelButton.setOnClickListener(buttonClickListener);
	}

	private void initListView() {

		friendListView = (ExpandableListView) findViewById(R.id.friend_progress_list);
		friendAdapter = new TransferListAdapter(this);
		friendListView.setAdapter(friendAdapter);
		friendListView.setGroupIndicator(getResources().getDrawable(
				R.drawable.selector_my_share));
		// Collapsing all other groups on expand keeps at most one group open, which is the one
		// onBackPressed collapses.
		friendListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < friendAdapter.getGroupCount(); i++) {
							if (groupPosition != i) {// 折叠其他所有的ListView
								friendListView.collapseGroup(i);
							}
						}
					}
				});
	}

	// 将待发送的文件按 pathLen 个一组分页
	private void splitIntoPages() {
		// Example with 320 files: mod is 20 and pages is 3, so the loop below fills two full pages
		// (0-149, 150-299) and the tail page holds the 20 files from index 300; with 300 files,
		// mod is 0 and pages is 2, both full.
		int mod = ItemManager.getInstance().getSentArray().length % pathLen;

		if (mod == 0) {

			pages = ItemManager.getInstance().getSentArray().length / pathLen;
		} else {

			pages = (ItemManager.getInstance().getSentArray().length / pathLen) + 1;
		}

		currentpage = 0;

		FileEntry[] filback = null;

		lists = new ArrayList<FileEntry[]>();

		for (int j = 0; j < (mod == 0 ? pages : pages - 1); j++) {
			filback = new FileEntry[pathLen];
			for (int i = 0; i < filback.length; i++) {
				filback[i] = ItemManager.getInstance().getSentArray()[0
						+ (pathLen * j) + i];
			}
			lists.add(filback);
		}

		if (mod != 0) {
			filback = new FileEntry[mod];
			for (int i = 0; i < filback.length; i++) {
				filback[i] = ItemManager.getInstance().getSentArray()[0
						+ ((pages - 1) * pathLen) + i];
			}

			lists.add(filback);
		}

		// No files gives zero pages, so the user is sent back instead of starting an empty share.
		if (lists.size() < 1) {
			AppUtil.showShortToast("没有选择任何文件 ，请重新选择");
			onBackPressed();
		} else {
			WiFiShareFriendSelectActivity.friendSender.startShare(this,
					PeerManager.getInstance().getSelectedArray(),
					lists.get(currentpage), transferListener);
		}
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A back press first only closes an expanded group and returns; a later press handles
		// leaving.
		for (int i = 0; i < friendAdapter.getGroupCount(); i++) {
			if (friendListView.isGroupExpanded(i)) {

				friendListView.collapseGroup(i);
				return;
			}
		}
		// While nothing is in progress, leaving cancels and exits at once without asking.
		if (!sending) {

			cancelSending();
			exitActivity();
			return;
		}
		exitDialog = new ContinueDialog(this, "退出",
				"退出本页面将取消文件发送， 确定退出？")
				.setPositiveListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelSending();
						exitDialog.dismiss();
						exitActivity();
					}
				})
				.setCancelListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
		exitDialog.show();
	}

	final void cancelSending() {
		isCancel = true;
		// Calls sendFile once for each selected peer.
		for (int i = 0; i < PeerManager.getInstance().getSelectedArray().length; i++) {
			WiFiShareFriendSelectActivity.friendSender
					.sendFile(PeerManager.getInstance().getSelectedArray()[i]);
		}
		lists.clear();
		if (friendAdapter != null) {
			friendAdapter = null;
		}
	}

	ReceiverCallback transferListener = new ReceiverCallback() {
		@Override
		public void onItem(FileEntry file, Peer user) {
			// Only the first matching group is updated (break below), and every item in it whose
			// path equals the reported file gets the status.
			if (!isCancel) {
				for (int i = 0; i < friendCount; i++) {
					TransferGroup friend = frienditems.getGroups().get(i);

					if (friend.getId().equals(user.id)) {
						for (int j = 0; j < fileCount; j++) {
							if (friend.getItems().get(j).path.equals(file.path)) {
								frienditems.setItemProgress(i, j, file.status);
								friend.updateProgress(file.status, j);
							}
						}
						break;
					}
				}
				if (friendAdapter != null)
					friendAdapter.notifyDataSetChanged();
				// The first progress report marks the share as in progress, so back presses from
				// here on ask for confirmation.
				sending = true;
			}
		}

		@Override
		public void onReset() {// 分享完成后
			// More pages remain: advance, wait 500 ms, and start the next page with this same
			// listener.
			if (!isCancel && currentpage + 1 < lists.size()) {
				currentpage++;
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WiFiShareFriendSelectActivity.friendSender.startShare(
						WiFiShareFileSendP2NPActivity.this,
						PeerManager.getInstance().getSelectedArray(),
						lists.get(currentpage), this);
				return;
			}
			AppUtil.showShortToast("全部好友分享完成");
			statusText.setText("全部好友分享完成");
			cancelButton.setVisibility(View.INVISIBLE);
			friendListView.setPadding(0, 0, 0, 0);// 改变格式
			sending = false;
			// Builds the peer names each followed by ";", e.g. "A;B;" for two groups, to store
			// with the history rows.
			String peerListforHistory = "";
			for (int i = 0; i < frienditems.getGroups().size(); i++) {
				peerListforHistory += frienditems.getGroups().get(i).getName()
						+ ";";
			}
			HistoryDatabase.getInstance(NetAPP.getInstance()).insertAll(
					ItemManager.getInstance().getSentList(),
					AppUtil.getCurrentDateTime(),
					peerListforHistory,
					"type_send");
		}

		@Override
		public void onPeer(Peer user) {// 每个好友的完成后
			AppUtil.showShortToast("分享给好友：" + user.name + "完成");
			friendCount = GroupManager.getInstance().getGroups().size();
			for (int i = 0; i < friendCount; i++) {
				TransferGroup friend = frienditems.getGroups().get(i);
				if (friend.getId().equals(user.id))
					friend.setProgress(100);
			}

			if (friendAdapter != null)
				friendAdapter.notifyDataSetChanged();
			statusText.setText("分享给好友：" + user.name + "完成");
		}

		@Override
		public void onCommand(int cmd, Peer user) {// 命令时的消息
			if (isCancel) {
				return;
			}
			String hint = "接收中断";
			String name = user.name;
			// Codes without a case keep the default hint.
			switch (cmd) {
			case 1000:
				hint = name + "取消了文件接收";
				break;
			case 1005:
				hint = "您的链路中断";
				break;
			case 1004:
				hint = name + "链路中断";
				break;
			case 1013:
				hint = name + "正在接收其他文件，请稍后发送";
				break;
			case 1003:
				hint = name + "磁盘已满";
				break;
			case 1001:
				hint = name + "应答超时";
				break;
			case 1002:
				hint = "获取好友: " + name + "信息失败，请重新进入";
				break;
			case 1010:
				hint = name + "拒绝接收文件";
				break;
			}
			AppUtil.showShortToast(hint);

			sending = false;
			statusText.setText(hint);
			// The peer that reported the code is dropped from the groups.
			GroupManager.getInstance().removeGroup(user.id);
			friendAdapter.notifyDataSetChanged();
			if (GroupManager.getInstance().getGroups().size() < 1) {
				cancelButton.setVisibility(View.INVISIBLE);
				// With sending now false, this back press cancels and exits directly unless a
				// group is expanded.
				onBackPressed();// 好友个数为 0 时自动退出
				return;
			}
		}
	};

	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fileselect_cancel:
				// Clearing sending first lets onBackPressed leave without the confirmation dialog.
				sending = false;
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Calls the superclass handler so the overridden onBackPressed logic is skipped.
	 */
	public void exitActivity() {
		super.onBackPressed();
	}

}
