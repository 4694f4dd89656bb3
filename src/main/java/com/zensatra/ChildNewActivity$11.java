/*
 * Click handler for the device selector row. It makes sure ChildLockManager holds candidate rules
 * before opening ChildDeviceActivity with request 100, whose result arrives in the owner's
 * onActivityResult.
 */
package com.zensatra;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.view.View;

import unnamed.ChildLockManager;
import unnamed.ChildLockRule;
import unnamed.AppUtil;

class ChildNewActivity$11 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$11(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		// When the manager is empty, candidates are loaded from the local database for the current
		// router. Otherwise the cached rules are reused and the screen opens with a slide
		// animation.
		if (ChildLockManager.getInstance().getRules().size() <= 0) 
		{
			if (owner.dbHelper == null) {
				owner.dbHelper = owner.netApp.getDatabaseManager();
			}
			
			owner.dbHelper.openDatabase();
			if (owner.routerMac != null) 
			{
				Cursor cursor = owner.dbHelper.queryDevicesByRouter(owner.routerMac);
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();
					do {
						// Rows whose column 9 equals AppUtil.disabledText are skipped, as is the
						// row labelled with this phone's own model name, so neither becomes a
						// selectable entry.
						if (!cursor.getString(9).equals(AppUtil.disabledText)
								&& !cursor.getString(4).equals("我的设备("+Build.MODEL+")")) 
						{
							ChildLockRule childlockrule = new ChildLockRule(owner.routerMac, cursor.getString(4),cursor.getString(2), 
									cursor.getString(5),
									cursor.getString(8));
							ChildLockManager.getInstance().addRule(childlockrule);
						}
					} while (cursor.moveToNext());
					
					Intent intent = new Intent(owner, ChildDeviceActivity.class);
					owner.startActivityForResult(intent, 100);
				} 
				else 
				{
					// With no stored rows for this router there are no candidates, so the toast
					// asks the user to scan first and no screen opens.
					AppUtil.showShortToast("请先进入扫一扫，进行终端扫描，并进行基本设置：昵称等");
				}
				
				cursor.close();
			} 
			else 
			{
				AppUtil.showShortToast(AppUtil.noWifiHint);
			}

			// The database stays open across the whole branch, including the case where no router
			// MAC is known.
			owner.dbHelper.closeDatabase();
		} 
		else 
		{
			Intent intent1 = new Intent(owner, ChildDeviceActivity.class);
			owner.startActivityForResult(intent1, 100);
			owner.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
