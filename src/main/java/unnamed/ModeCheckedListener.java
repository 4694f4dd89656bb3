/*
 * Writes the row's chosen mode, "0" for down or "1" for up, into the adapter's shared selectedMode
 * and compares it with the device's stored extra. A match clears bit 0 of changeFlags (the 0xf6
 * mask also clears bit 3), and a difference sets it. Other button ids leave selectedMode
 * unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final BandwidthRuleAdapter outer;
	private final int position;
	
	ModeCheckedListener(final BandwidthRuleAdapter pOuter, final int aPosition) {
		super();
		this.outer = pOuter; this.position = aPosition;		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch (group.getCheckedRadioButtonId()) {
		case R.id.mode_radio_btn_down:
			outer.selectedMode = "0";
			break;
		case R.id.mode_radio_btn_up:
			outer.selectedMode = "1";
			break;
		default:
			break;
		}
		if (outer.selectedMode.equals(RouterManager.getInstance().getTasks().get(position).getExtra()))
			outer.changeFlags &= 0xf6;
		else
			outer.changeFlags |= 1;
	}
}
