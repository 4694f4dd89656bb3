/*
 * Confirms a rule delete. It shows a progress dialog, stores the row index in pendingPosition for
 * ResultHandler, and calls submitRule with the device's address, stored mode and stored speed. The
 * address is the pair key for the device's MAC, or the host name when that key is empty. "Tenda"
 * routers use the MAC with colons turned into dashes instead, so "AA:BB:CC:DD:EE:FF" becomes
 * "AA-BB-CC-DD-EE-FF".
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	
	final DeleteRuleClickListener outer;
	private final int position;
	
	DeleteConfirmClickListener(final DeleteRuleClickListener pOuter, final int aPosition) {
		super();
		this.outer = pOuter; this.position = aPosition;
	}
	
	@Override
	public void onClick(View v) {
		
		outer.outer.progressDialog = ProgressDialog.show(outer.outer.context, "正在删除网速配置信息", "请耐心等待...");
		outer.outer.progressDialog.show();
		outer.outer.pendingPosition = position;
		String terHotName = RouterManager.getInstance().getPairKey(
				RouterManager.getInstance().getTasks().get(position).getMac());
		String hotName = "";
		if ("".equals(terHotName)) {
			hotName = RouterManager.getInstance().getTasks().get(position)
					.getName();// 获取终端主机名
		} else
			hotName = terHotName;
		if ("Tenda".equals(RouterConfig.getNetType())) {
			hotName = RouterManager.getInstance().getTasks().get(position).getMac().replace(":", "-");
		}
		outer.outer.submitRule(hotName, RouterManager.getInstance().getTasks()
				.get(position).getExtra(), RouterManager.getInstance()
				.getTasks().get(position).getRemark());
		if (outer.outer.deleteDialog != null)
			outer.outer.deleteDialog.dismiss();
		outer.outer.deleteDialog = null;
	}
}
