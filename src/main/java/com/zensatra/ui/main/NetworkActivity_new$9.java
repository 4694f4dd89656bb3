/*
 * Keeps a single group open. When a group expands and no scan is running, it records the group in
 * NetAPP and collapses every other group. During a scan it only shows a toast and leaves the group
 * expanded.
 */
package com.zensatra.ui.main;

import android.widget.ExpandableListView;

import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.ScanManager;

/**
 * 分组展开监听器
 */
class NetworkActivity_new$9 implements ExpandableListView.OnGroupExpandListener {
	//引用外部类
	final NetworkActivity_new activity;

	NetworkActivity_new$9(NetworkActivity_new activity){
		this.activity = activity;
	}

	public void onGroupExpand(int groupPosition) {
		if (ScanManager.getInstance().isScanning()) {
			//扫描中不可用
			AppUtil.showShortToast("正在扫描    点击不可用");
		} else {
			//记录展开状态和展开的组，同时收起其他组
			NetAPP.getInstance().groupExpanded = true;
			NetAPP.getInstance().lastExpandedGroup = groupPosition;
			// The loop bound comes from the adapter on each pass, and only the newly expanded
			// position is skipped.
			for (int groupCount = 0; groupCount < activity.groupAdapter.getGroupCount(); groupCount++) {
				if (groupPosition != groupCount) {//遍历所有列表收缩至一开始的样子
					activity.expandableList.collapseGroup(groupCount);
				}
			}
		}
	}
}
