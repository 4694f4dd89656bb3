/*
 * Click handler for one child-lock rule row. It checks Wi-Fi and login first, then toggles the
 * rule at its stored position through the ChildLock screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.ChildLock;

class ChildLockRowClickListener implements View.OnClickListener{

	private final int position;
	final ChildLockAdapter adapter;		/* 适配器 */
	
	/**
	 * ChildLockRowClickListener
	 * @param adapter
	 * @param position
	 */
	ChildLockRowClickListener(ChildLockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	/**
	 * onClick
	 */
	
	@Override
	public void onClick(View view) {

		// Each guard returns early. When the user is not logged in, an auto-login check runs
		// instead of the toggle.
		if(!ScanManager.isWifiReady()){
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		if(!ChildLock.getNetApp(adapter.lock).isLoggedIn()){
			LoginManager loginMgr = new LoginManager(adapter.lock, null);
			loginMgr.checkAutoLogin();
			return;
		}
		// A true lock flag blocks any toggle and shows a toast, matching the dimmed rows drawn by
		// ChildLockAdapter.
		if(ChildLock.getLockEnabled(adapter.lock)) {//总开关处于关闭状态
			AppUtil.showShortToast("儿童锁已经关闭，请开启...");
			return;
		}else {//总开关处于打开状态
			// The rule is looked up again by position at click time, so it reflects the manager's
			// list as it is now, not as it was when the row was bound.
			ChildLock.setSelectedEntry(adapter.lock, ChildLockManager.getInstance().getLockedChildren().get(position));
			// An enabled rule is closed with a progress dialog stored on the activity and the
			// closing flag set. A disabled rule is opened without a dialog.
			if(ChildLock.getSelectedEntry(adapter.lock).isEnabled()) {
				ChildLock.setLockClosing(adapter.lock, true);
				ChildLock.setProgressDialog(adapter.lock, ProgressDialog.show(adapter.lock, "正在关闭", "请耐心等待..."));	/* 显示进度条框 */
				adapter.lock.closeChildLock();
			}else {
				adapter.lock.openChildLock();
			}
		}
	}
	
}
