/*
 * Opens the router administrator-PIN dialog on click, after logging statistic event 1010. With no
 * Wi-Fi it only shows the ToastUtil.a toast, and when app.i() or checkSignature() fails it starts
 * a LoginManager instead. Otherwise it builds secondDialog from one of two layouts, chosen by
 * whether DeviceInfo2.d() is NI360. It then wires the PIN fields to the activity's watchers and
 * attaches confirm, close and exit listeners. routerChecking is set before the dialog opens and is
 * cleared by those listeners or the cancel listener, so further clicks do nothing while it or
 * checkInProgress is true.
 */
package com.zensatra;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class CheckActivity$18 implements View.OnClickListener
{
	/**
	 * Keeps the activity whose fields this listener and its nested listeners read and write.
	 */
	CheckActivity$18(CheckActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		StatisticManager.a().a(1010);
		if (!activity.isWifiConnected())
		{
			ToastUtil.d(ToastUtil.a);
		} else
		{
			// If either i() or checkSignature() fails, a LoginManager runs instead of the dialog.
			if (activity.app.i() && activity.checkSignature())
			{
				CheckActivity checkActivity = activity;
				// Both flags must be false. Because routerChecking stays true while a dialog is
				// open, a second dialog cannot be stacked on the first.
				if (!activity.checkInProgress && !activity.routerChecking)
				{
					synchronized (this)
					{
						// The flag is set before any view is built, so a repeated click during
						// setup fails the check above.
						activity.routerChecking = true;
						// A dialog cancelled by a touch outside or back frees the button as its
						// close buttons do.
						DialogInterface.OnCancelListener cancelled = new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								activity.secondDialog = null;
								activity.routerChecking = false;
							}
						};
						/* ni360路由器管理员密码修改模块 */
						if (DeviceInfo2.d() != null && DeviceInfo2.d().equalsIgnoreCase("NI360"))
						{
							// The window is set to no title (feature 1) and centred (gravity 17).
							// requestFeature must run before setContentView, or the platform
							// throws.
							activity.secondDialog = new Dialog(activity);
							View changerouterpinview = LayoutInflater.from(activity).inflate(R.layout.setni360routerpin, null);
							activity.secondDialog.getWindow().requestFeature(1);
							activity.secondDialog.getWindow().setGravity(17);
							activity.secondDialog.setContentView(changerouterpinview);
							activity.secondDialog.setCanceledOnTouchOutside(true);
							activity.secondDialog.setOnCancelListener(cancelled);
							activity.secondDialog.show();
							// In the NI360 layout the current-name field is editable and feeds
							// fourthWatcher, while the generic layout shows the name as a plain
							// label.
							EditText truserNameTextView = (EditText) changerouterpinview.findViewById(R.id.setrouterpin_currentname);
							truserNameTextView.addTextChangedListener(activity.fourthWatcher);
							// ratingBar5 and passLabelView5 are stored on the activity, where its
							// watchers can reach them after this method returns.
							activity.ratingBar5 = (RatingBar) changerouterpinview.findViewById(R.id.new_pin_rating);
							activity.passLabelView5 = (ImageView) changerouterpinview.findViewById(R.id.chenck_new_pin);
							EditText trouterpin1EditText = (EditText) changerouterpinview
								.findViewById(R.id.setrouterpin_current_pin_textview);
							EditText trouterpin2EditText = (EditText) changerouterpinview
								.findViewById(R.id.new_pin_edittext);
							EditText trouterpin21EditText = (EditText) changerouterpinview
								.findViewById(R.id.chenck_new_pin_edittext);
							// Mode 0 opens the notice_switch preferences as private to the app.
							// The hidepin_on flag read below decides the starting state of the
							// checkbox and the masking.
							activity.preferences = activity.getSharedPreferences("notice_switch", 0);
							CheckBox CheckBoxCheckBox = (CheckBox) changerouterpinview.findViewById(R.id.hidepin_switch);
							// When hidepin_on is true, the box is checked and 145, text
							// class plus visible-password variation, shows the text. Otherwise
							// 129, text class plus password variation, masks it.
							if (activity.preferences.getBoolean("hidepin_on", false))
							{
								CheckBoxCheckBox.setChecked(true);
								trouterpin1EditText.setInputType(145);
							} else
							{
								CheckBoxCheckBox.setChecked(false);
								trouterpin1EditText.setInputType(129);
							}
							CheckBoxCheckBox
								.setOnCheckedChangeListener(new CheckActivity$18$1(this, trouterpin1EditText));
							// The current-PIN field is prefilled with NetAPP.c().o(), and the same
							// value is kept in routerAddress.
							activity.routerAddress = NetAPP.c().o();
							trouterpin1EditText.setText(activity.routerAddress);
							trouterpin2EditText.addTextChangedListener(activity.ssidWatcher);
							trouterpin21EditText.addTextChangedListener(activity.pinWatcher);
							Button tBTN = (Button) changerouterpinview.findViewById(R.id.changerouterpin_ok);
							// In this branch the confirm listener receives only the confirmation
							// field.
							tBTN.setOnClickListener(new CheckActivity$18$2(this, trouterpin21EditText));

							Button cBTN = (Button) changerouterpinview.findViewById(R.id.chnagerouterpin_exit);
							cBTN.setOnClickListener(new CheckActivity$18$3(this));

							Button eBTN = (Button) changerouterpinview.findViewById(R.id.exit);
							eBTN.setOnClickListener(new CheckActivity$18$4(this));

						} else
						{
							activity.secondDialog = new Dialog(activity);
							View changerouterpinview = LayoutInflater.from(activity).inflate(R.layout.setrouterpin, null);
							activity.secondDialog.getWindow().requestFeature(1);
							activity.secondDialog.getWindow().setGravity(17);
							activity.secondDialog.setContentView(changerouterpinview);
							activity.secondDialog.setCanceledOnTouchOutside(true);
							activity.secondDialog.setOnCancelListener(cancelled);
							activity.secondDialog.show();
							TextView userNameTextView = (TextView) changerouterpinview
								.findViewById(R.id.setrouterpin_currentname);
							// With no login name from app.k(), the label gets a fixed default
							// text. Otherwise app.k() is appended to the label text the layout
							// already holds.
							if (activity.app.k() == null)
							{
								userNameTextView.setText("\u5f53\u524d\u7ba1\u7406\u5458\u767b\u5f55\u540d\uff1aadmin");
							} else
							{
								userNameTextView.setText((new StringBuilder(String
									.valueOf(userNameTextView.getText().toString()))).append(activity.app.k())
									.toString());
							}
							EditText trouterpin1EditText = (EditText) changerouterpinview
								.findViewById(R.id.setrouterpin_current_pin_textview);
							EditText trouterpin2EditText = (EditText) changerouterpinview
								.findViewById(R.id.new_pin_edittext);
							EditText trouterpin21EditText = (EditText) changerouterpinview
								.findViewById(R.id.chenck_new_pin_edittext);
							activity.ratingBar5 = (RatingBar) changerouterpinview.findViewById(R.id.new_pin_rating);
							activity.passLabelView5 = (ImageView) changerouterpinview
								.findViewById(R.id.chenck_new_pin);
							activity.preferences = activity.getSharedPreferences("notice_switch", 0);
							CheckBox CheckBoxCheckBox = (CheckBox) changerouterpinview
								.findViewById(R.id.hidepin_switch);
							if (activity.preferences.getBoolean("hidepin_on", false))
							{
								CheckBoxCheckBox.setChecked(true);
								trouterpin1EditText.setInputType(145);
							} else
							{
								CheckBoxCheckBox.setChecked(false);
								trouterpin1EditText.setInputType(129);
							}
							CheckBoxCheckBox
								.setOnCheckedChangeListener(new CheckActivity$18$5(this, trouterpin1EditText));
							// routerAddress, set here, is one of the values CheckActivity$18$6
							// validates. For DIR_600A that class may replace it with an empty
							// string.
							activity.routerAddress = NetAPP.c().o();
							trouterpin1EditText.setText(activity.routerAddress);
							trouterpin2EditText.addTextChangedListener(activity.ssidWatcher);
							trouterpin21EditText.addTextChangedListener(activity.pinWatcher);
							// Only this branch precomputes passedCount, from passwordStrength of
							// the prefilled value.
							activity.passedCount = activity.passwordStrength(NetAPP.c().o());
							Button tBTN = (Button) changerouterpinview.findViewById(R.id.changerouterpin_ok);
							// Argument order matters: CheckActivity$18$6 takes the confirmation
							// field first and the current-PIN field second.
							tBTN.setOnClickListener(new CheckActivity$18$6(this, trouterpin21EditText,
								trouterpin1EditText));

							Button cBTN = (Button) changerouterpinview.findViewById(R.id.chnagerouterpin_exit);
							cBTN.setOnClickListener(new CheckActivity$18$7(this));

							Button eBTN = (Button) changerouterpinview.findViewById(R.id.exit);
							eBTN.setOnClickListener(new CheckActivity$18$8(this));
						}
					}
				}
			} else
			{
				if (activity.firewallCheck != null)
				{
					activity.firewallCheck = null;
				}
				// Every such click replaces any earlier LoginManager with a new one, and e() starts
				// it.
				activity.firewallCheck = new LoginManager(activity, null);
				activity.firewallCheck.e();
			}
		}
	}

	/**
	 * The nested listeners reach the dialog state through this reference via their outer field.
	 */
	final CheckActivity activity;
}
