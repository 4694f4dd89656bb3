/*
 * Backs an expandable list of router bandwidth rules: each group is one device from
 * RouterManager's task list, with a header showing IP, name or MAC and vendor, and a single child
 * row holding an up/down mode choice, a speed field and a delete button. The child row's listeners
 * write edits into shared adapter fields (selectedMode, inputSpeed, changeFlags, editedMac,
 * focusPosition), and getChildView reads them back when the list redraws. Deleting goes through
 * submitRule, which builds router-specific parameters and sends command 1405. ResultHandler
 * handles the replies and the follow-up commands, using pendingPosition, terminalIp and the
 * dialogs stored here.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class BandwidthRuleAdapter extends BaseExpandableListAdapter {
	
	public String inputSpeed = "";// 网速规则显示值
	/**
	 * Holds "0" for the down button or "1" for the up button. getChildView sets it for the last
	 * row drawn, and ModeCheckedListener sets it when the user picks a mode.
	 */
	public String selectedMode = "";// 保存上限、下限网速值
	/**
	 * Parsed in the constructor; SpeedTextWatcher shows a warning toast when a typed speed is
	 * above it.
	 */
	int maxSpeed = 0;// 路由器上限网速
	/**
	 * Bit 0 (value 1) is set by ModeCheckedListener when a row's mode differs from the device's
	 * stored extra. Bit 1 (value 2) is set by SpeedTextWatcher when the typed speed differs from
	 * the stored remark. Any nonzero value makes getChildView check editedMac.
	 */
	public byte changeFlags = 0;
	private LayoutInflater mInflater;
	ProgressDialog progressDialog = null;
	Context context;
	/**
	 * Task index of the rule being deleted. DeleteConfirmClickListener sets it, and ResultHandler
	 * reads it to look up that device's MAC and name; it stays -1 until a delete starts.
	 */
	int pendingPosition = -1;
	/**
	 * Identity of the terminal being deleted, either its pair key or its host name. ResultHandler
	 * sets it after a 1405 reply and clears it after the 1428 reply.
	 */
	String terminalIp = null;
	/**
	 * Group whose speed field the user last touched; getChildView requests focus for that row on
	 * redraw, and -1 means none.
	 */
	int focusPosition = -1;
	/**
	 * The open prompts are kept here so their button listeners can dismiss them and reset the
	 * fields to null.
	 */
	protected ContinueDialog restartDialog, deleteDialog;
	protected LoginManager popupMenu;
	/**
	 * The context must be an Activity, since it is cast for use with dialogs. maxSpeed is the
	 * trimmed value of getRouterSsid() parsed as an integer, or 0 when that value is null or
	 * empty. A non-numeric value makes parseInt throw NumberFormatException out of the
	 * constructor.
	 */
	public BandwidthRuleAdapter(Context pContext) {
		
		context = pContext;
		activity = (Activity) context;
		mInflater = LayoutInflater.from(context);
		if (RouterManager.getInstance().getRouterSsid() == null || "".equals(RouterManager.getInstance().getRouterSsid()))
		    maxSpeed = 0;
		else 
			maxSpeed = Integer.parseInt(RouterManager.getInstance().getRouterSsid().trim());
	}
	
	/**
	 * Every group has exactly one child, so the child object is the group's device and
	 * childPosition is ignored.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return RouterManager.getInstance().getTasks().get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}
	
	/**
	 * MAC of the device whose speed was last edited to a new value; getChildView shows inputSpeed
	 * instead of the stored remark only for that device.
	 */
	String editedMac = null;
	Activity activity;
	/**
	 * A new row and holder are built on each call; convertView is not used. Listeners are attached
	 * only after the radio group and text are filled, so filling them does not fire
	 * ModeCheckedListener or SpeedTextWatcher.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View view = mInflater.inflate(R.layout.bandwidth_rule_listview_item, null);
		ChildViewHolder childViewHolder = new ChildViewHolder(this);
		childViewHolder.modeGroup = (RadioGroup) view.findViewById(R.id.mode_radio_group);
		childViewHolder.speedInput = (EditText) view
				.findViewById(R.id.setRuleSpeedEditText);
		childViewHolder.deleteButton = (ImageView) view.findViewById(R.id.deleteRuleImageView);
		view.setTag(childViewHolder);
		
		DeviceInfo deviceInfo = RouterManager.getInstance().getTasks().get(groupPosition);
		childViewHolder.deleteButton.setOnClickListener(new DeleteRuleClickListener(this, groupPosition));
		// Extra "0" selects the down button; any other value, including null, selects up.
		if ("0".equals(deviceInfo.getExtra())) {
			childViewHolder.modeGroup.check(R.id.mode_radio_btn_down);
			selectedMode = "0";
		} else {
			childViewHolder.modeGroup.check(R.id.mode_radio_btn_up);
			selectedMode = "1";
		}
		
		// While edits are pending, the edited device shows the user's typed text so a redraw keeps
		// it; every other device shows its stored remark.
		if (changeFlags != 0) {
			if (editedMac != null && editedMac.equals(RouterManager.getInstance().getTasks().get(groupPosition).getMac())) {
				if (inputSpeed != null) {
					if (inputSpeed.contains(".")) {
						// Only the integer part is shown: "512.5" becomes "512".
						childViewHolder.speedInput.setText(inputSpeed.substring(0, inputSpeed.indexOf(".")));
					} else {
						childViewHolder.speedInput.setText(inputSpeed);
					}
				}
			} else {
				if (deviceInfo.getRemark() != null) {
					if (deviceInfo.getRemark().contains(".")) {
						childViewHolder.speedInput.setText(deviceInfo
								.getRemark().substring(0, deviceInfo.getRemark().indexOf(".")));
					} else {
						childViewHolder.speedInput.setText(deviceInfo.getRemark());
					}
				} else
					childViewHolder.speedInput.setText("");
			}
		} else {
			if (deviceInfo.getRemark() != null) {
				if (deviceInfo.getRemark().contains(".")) {
					childViewHolder.speedInput.setText(deviceInfo
							.getRemark().substring(0, deviceInfo.getRemark().indexOf(".")));
				} else {
					childViewHolder.speedInput.setText(deviceInfo.getRemark());
				}
			} else
				childViewHolder.speedInput.setText("");
			
			// With no pending change the edit marker is dropped.
			editedMac = null;
		}
		
		// The tag carries the group index, which SpeedTextWatcher uses to find the device.
		childViewHolder.speedInput.setTag(Integer.valueOf(groupPosition));
		childViewHolder.speedInput.addTextChangedListener(new SpeedTextWatcher(
				this, childViewHolder));
		childViewHolder.speedInput.setOnTouchListener(new RowTouchListener(this, groupPosition));
		childViewHolder.modeGroup.setOnCheckedChangeListener(new ModeCheckedListener(this, groupPosition));
		// Focus is cleared first and then given back only to the row the user last touched, so
		// that field regains focus after a redraw.
		childViewHolder.speedInput.clearFocus();
		if (focusPosition != -1) {
			if (focusPosition == groupPosition) {
				childViewHolder.speedInput.requestFocus();
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return RouterManager.getInstance().getTasks().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return RouterManager.getInstance().getTasks().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	/**
	 * Unlike child rows, header views are reused through convertView, with their holder kept in
	 * the tag.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.bandwidth_rule_listview_item_group, null);
			groupViewHolder = new GroupViewHolder(this);
			groupViewHolder.icon = (ImageView) convertView.findViewById(R.id.set_rule_group_item_pic);
			groupViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.set_rule_group_item_nametext);
			groupViewHolder.ipText = (TextView) convertView
					.findViewById(R.id.set_rule_group_item_iptext);
			groupViewHolder.detailText = (TextView) convertView
					.findViewById(R.id.set_rule_group_item_detailtext);
			groupViewHolder.expandIcon = (ImageView) convertView
					.findViewById(R.id.set_rule_group_item_image);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		DeviceInfo deviceInfo = RouterManager.getInstance().getTasks().get(groupPosition);
		if (deviceInfo != null) {
			try {
				// Offline devices get light grey text and all others dark grey. A null label
				// throws here; the catch below prints the error and the view is returned as filled
				// so far.
				if (deviceInfo.getLabel().equals(AppUtil.offlineText)) {
					groupViewHolder.nameText
							.setTextColor(0xFFD3D3D3);
					groupViewHolder.ipText
							.setTextColor(0xFFD3D3D3);
					groupViewHolder.detailText
							.setTextColor(0xFFD3D3D3);
				} else {
					groupViewHolder.nameText
							.setTextColor(0xFF666666);
					groupViewHolder.ipText
							.setTextColor(0xFF666666);
					groupViewHolder.detailText
							.setTextColor(0xFF666666);
				}
				// The first text line shows the IP.
				if (deviceInfo.getIp() != null) {
					groupViewHolder.nameText.setText(deviceInfo.getIp());
				} else {
					groupViewHolder.nameText.setText("");
				}
				// The second line shows the name when the device is online, or the MAC when it is
				// offline; any other label leaves it blank. The & operator evaluates both sides,
				// so getLabel() is called even when the name is null.
				if (deviceInfo.getName() != null
						& deviceInfo.getLabel().equals(
								AppUtil.onlineText)) {
					groupViewHolder.ipText.setText(deviceInfo.getName());
				} else if (deviceInfo.getMac() != null
						& deviceInfo.getLabel().equals(
								AppUtil.offlineText)) {
					groupViewHolder.ipText.setText(deviceInfo.getMac());
				} else {
					groupViewHolder.ipText.setText("");
				}
				if (deviceInfo.getBrand() != null) {
					groupViewHolder.detailText.setText(deviceInfo.getBrand());
				} else {
					groupViewHolder.detailText
							.setText(AppUtil.unknownVendorText);
				}
				// A null version uses the default icon; otherwise the version string is looked up
				// as a drawable name.
				if (deviceInfo.getVersion() == null) {
					groupViewHolder.icon.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.set_allow_item_group_pic));
				} else {
					// getIdentifier returns 0 when no drawable has that name. The default icon is
					// used then.
					int brandId = context.getResources()
											.getIdentifier(
													deviceInfo
															.getVersion(),
													"drawable",
													context.getPackageName());
					Drawable brandDrawable = brandId != 0 ? context
							.getResources()
							.getDrawable(brandId) : null;
					if (brandDrawable != null) {
						groupViewHolder.icon.setImageDrawable(brandDrawable);
					} else {
						groupViewHolder.icon.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.set_allow_item_group_pic));
					}
				}
				// Only online devices get a fully opaque icon; others are drawn at alpha 100 of
				// 255.
				if (deviceInfo.getLabel().equals(AppUtil.onlineText)) {
					groupViewHolder.icon.setAlpha(0xFF);
				} else {
					groupViewHolder.icon.setAlpha(100);
				}
				if (isExpanded) {
					groupViewHolder.expandIcon
							.setImageResource(R.drawable.expandable_group_pressed);
				} else {
					groupViewHolder.expandIcon
							.setImageResource(R.drawable.expandable_group_normal);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * The ids are the positions returned by getGroupId and getChildId.
	 */
	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	/**
	 * ResultHandler calls this after a delete finishes, so the list redraws from RouterManager's
	 * current tasks.
	 */
	public void refresh() {
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * This adapter and the reboot listeners share this one ResultHandler, so replies to 1405, 1428
	 * and 1008 all arrive there.
	 */
	ResultListener responseListener = new ResultHandler(this);
	/**
	 * Builds the parameter list for command 1405 from the terminal address, mode and speed, and
	 * sends it with the reply going to responseListener. The format depends on the router login
	 * mode, the net type and RouterManager's counter. Each PeerProfile takes a field label in
	 * address and its value in groupName.
	 */
	public void submitRule(String address, String mode, String speed) {
		
		ArrayList<PeerProfile> pairs = new ArrayList<PeerProfile>();
		// Login modes "3" and "14" send only the address converted by ipToNumberString.
		if ("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())) {
			String hexStartIp = RouterManager.getInstance().ipToNumberString(address);
			PeerProfile procName = new PeerProfile();
			procName.address="startIP";
			procName.groupName=hexStartIp;
			pairs.add(procName);
		} else {
			if ("TENDA".equals(RouterConfig.getNetType())) {
				String hostAddress = address.substring(address.lastIndexOf(".") + 1);
				int deviceOrder = 0;
				int deviceType = 0;
				try {
					deviceOrder = Integer.parseInt(speed);
					if ("1".equals(mode)) {
						deviceType = 1;
					} else {
						deviceType = deviceOrder;
						deviceOrder = 12800;
					}
				} catch (Exception e) {
					
					// A speed that does not parse falls back to type 1 and 12800, the same as mode
					// "1" with speed 12800.
					e.printStackTrace();
					deviceType = 1;
					deviceOrder = 12800;
				}
				String addressBind = "80," + hostAddress + "," + hostAddress + ",1," + deviceType + "," + deviceOrder + ",1,1";
				PeerProfile procName = new PeerProfile();
				procName.address = "TerminalMAC";
				procName.groupName = addressBind;
				pairs.add(procName);
			} else if ("Tenda".equals(RouterConfig.getNetType())) {
				int mbandwidth = 0;
				
				try {
					mbandwidth = (int) ((Float.parseFloat(speed) / 1024) * 8);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				PeerProfile procName = new PeerProfile();
				procName.address = "MAC";
				procName.groupName = address;
				pairs.add(procName);
				
				PeerProfile bandWidth = new PeerProfile();
				bandWidth.address= "BandWidth";
				bandWidth.groupName = String.valueOf(mbandwidth);
				pairs.add(bandWidth);
			} else if (RouterManager.getInstance().counter == 0){
				String hostAddress = address.substring(address.lastIndexOf(".") + 1);
				try {
					int bandWidth = (int) (Float.parseFloat(speed)*8);
					speed = bandWidth + "";
				} catch (NumberFormatException e) {
					
					e.printStackTrace();
				}
				PeerProfile procName = new PeerProfile();
				procName.address = "StartIP";
				procName.groupName = hostAddress;
				pairs.add(procName);
				
				PeerProfile bandWidth = new PeerProfile();
				bandWidth.address = "EndIP";
				bandWidth.groupName = hostAddress;
				pairs.add(bandWidth);
				
				PeerProfile addMode = new PeerProfile();
				addMode.address = "Mode";
				addMode.groupName = mode;
				pairs.add(addMode);

				PeerProfile speedMode = new PeerProfile();
				speedMode.address = "BandWidth";
				speedMode.groupName = speed;
				pairs.add(speedMode);
				
				PeerProfile fMode = new PeerProfile();
				fMode.address = "Detail";
				fMode.groupName = "";
				pairs.add(fMode);
				
				PeerProfile file = new PeerProfile();
				file.address = "State";
				file.groupName = "1";
				pairs.add(file);

			} else if (RouterManager.getInstance().counter == 2){
				PeerProfile bandWidth = new PeerProfile();
				bandWidth.address= "RuleIP";
				bandWidth.groupName = address + "/1-65534";
				pairs.add(bandWidth);
			} else {
				PeerProfile procName = new PeerProfile();
				procName.address="RuleIP";
				procName.groupName=address;
				pairs.add(procName);
			}
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1405, pairs, responseListener);
	}
}
