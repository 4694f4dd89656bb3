/*
 * Save button handler that checks the form in a fixed order: days, then times, then devices, then
 * conflicts with existing rules. Only when every check passes does it send one child-lock command
 * per selected device behind a progress dialog. hasInputError is shared with the owner's
 * validators and is reset after each failure, so the next tap starts clean.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.AppUtil;

class ChildNewActivity$4 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$4(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		owner.buildDayCodes();
		if (owner.hasInputError == true)
		{
			AppUtil.showShortToast("请选择日期");
			owner.hasInputError = false;
		}
		else
		{
			owner.validateTimes();

			// validateTimes shows its own toast, so this branch only clears the flag.
			if (owner.hasInputError == true)
			{
				owner.hasInputError = false;
			}
			else if (owner.selectedMacs == null)
			{
				AppUtil.showShortToast("请选择终端设备");
			}
			else if (owner.selectedMacs.size() < 1)
			{
				AppUtil.showShortToast("请选择终端设备");
			}
			else
			{
				owner.checkTimeConflicts();

				if (owner.hasInputError)
				{
					AppUtil.showShortToast("时间设置冲突, 请重新设置");

					owner.hasInputError = false;
				}
				else
				{
					owner.hasInputError = false;

					// The counter and result array are reset before any command goes out, because
					// the replies write into lockResults at processedCount and onLockFinished
					// compares the counter with selectedMacs.size().
					owner.processedCount = 0;

					owner.lockResults = new boolean[owner.selectedMacs.size()];

					for (int i = 0; i < owner.selectedMacs.size(); i++)
					{
						owner.lockResults[i] = false;
					}

					owner.progressDialog = ProgressDialog.show(owner, "正在添加儿童锁", "请耐心等待...");
					for (int i = 0; i < owner.selectedMacs.size(); i++)
					{
						// In map-command mode each device goes through addChildLock (command
						// 5030); otherwise it goes through sendScheduleRequest (command 1312).
						if (NetAPP.getInstance().isMapCommandMode())
						{
							owner.addChildLock(owner.selectedMacs.get(i), owner.selectedMacs.get(i),
									owner.dayFlags, owner.startTime, owner.endTime);
						}
						else
						{
							owner.sendScheduleRequest(owner.selectedMacs.get(i), owner.dayFlags,
									owner.startTime, owner.endTime);
						}
					}
				}
			}
		}

	}
}
