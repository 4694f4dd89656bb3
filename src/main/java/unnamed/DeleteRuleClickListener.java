/*
 * Handles a row's delete button. If RouterManager reports a different router, it replaces the
 * adapter's LoginManager and starts an auto-login check instead of deleting. Otherwise a device
 * with no stored speed remark gets only an error toast. Any other device opens a confirmation
 * dialog wired to the confirm and cancel listeners; touching outside does not close it, and it is
 * shown only while the activity is not finishing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

class DeleteRuleClickListener implements View.OnClickListener {
	
	final BandwidthRuleAdapter outer;
	private final int position;
	
	DeleteRuleClickListener(final BandwidthRuleAdapter pOuter, final int aPosition) {
		super();
		this.outer = pOuter; this.position = aPosition;
	}
	
	@Override
	public void onClick(View v) {
		
		if (!RouterManager.getInstance().isRouterSame()) {
			if (outer.popupMenu != null) {
				outer.popupMenu = null;
			}
			
			outer.popupMenu = new LoginManager(outer.context, null);
			outer.popupMenu.checkAutoLogin();
		} else {
			if (TextUtils.isEmpty(RouterManager.getInstance().getTasks().get(position).getRemark())) {
				AppUtil.showShortToast("数据发生错误，麻烦您重新进入带宽设置功能进行删除！");
				return;
			}
			outer.deleteDialog = new ContinueDialog(outer.activity, "温馨提示", "您确定要删除网速控制规则吗？")
					.setPositiveListener(new DeleteConfirmClickListener(this, position)).setCancelListener(
							new DeleteCancelClickListener(this));
			outer.deleteDialog.setCanceledOnTouchOutside(false);
			if (outer.activity != null && !outer.activity.isFinishing())
			outer.deleteDialog.show();
		}						
	}
}
