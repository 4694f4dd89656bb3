/*
 * Handles the reply to each command 5030 sent by addChildLock. It records success or failure in
 * the owner's lockResults slot at processedCount, advances that counter and lets onLockFinished
 * decide whether every device has answered.
 */
package com.zensatra;

import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.MapCallback;

class ChildNewActivity$1 implements MapCallback {

	final ChildNewActivity owner;

	ChildNewActivity$1(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onResult(int i, CommandResult commandresult) {
		switch (i) {
		case 5030:
			if (commandresult.success) {
				owner.lockResults[owner.processedCount] = true;
			} else {
				owner.lockResults[owner.processedCount] = false;
				AppUtil.showShortToast(owner.getResources().getString(R.string.childlock_new_fail));
			}
			owner.processedCount = owner.processedCount + 1;
			owner.onLockFinished();
			break;

		default:
			break;
		}
	}
}
