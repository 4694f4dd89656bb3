/*
 * Tracks edits to a rule row's speed field and records whether they differ from the device's
 * stored remark. After each change it copies the text into the adapter's shared inputSpeed. For a
 * numeric value within maxSpeed it sets or clears bit 1 of changeFlags; when the value has
 * changed, it also notes the device's MAC in editedMac so getChildView keeps showing the typed
 * text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class SpeedTextWatcher implements TextWatcher {
	final BandwidthRuleAdapter outer;
	private ChildViewHolder holder;
	
	public SpeedTextWatcher(final BandwidthRuleAdapter pOuter, ChildViewHolder pHolder) {
		super();
		this.outer = pOuter; this.holder = pHolder;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
		// The group index comes from the tag set in getChildView.
		int position = 0;
		if (holder.speedInput != null) {
			position = (Integer) holder.speedInput.getTag();
			outer.inputSpeed = holder.speedInput.getText().toString();
		}
		try {
		// Empty text changes no flags, and a value above maxSpeed shows only a toast. Text that is
		// not an integer, such as "12.5", throws NumberFormatException, which is caught below and
		// leaves the flags unchanged.
		if (!outer.inputSpeed.equals("")) {
			if (Integer.parseInt(outer.inputSpeed) > outer.maxSpeed) {
					AppUtil.showShortToast("设置网速不能超限");
			} else {
				// The comparison is on strings, so typing "512" against a stored remark of "512.0"
				// counts as a change.
				if (outer.inputSpeed.equals(RouterManager.getInstance().getTasks().get(position).getRemark()))
					outer.changeFlags &= 0xfd;//1111 1101;
				else {
					outer.changeFlags |= 2;
					outer.editedMac = RouterManager.getInstance().getTasks().get(position).getMac();
				}
			}
		} 
		} catch(Exception e) {
			e.printStackTrace();
		}
}
}
