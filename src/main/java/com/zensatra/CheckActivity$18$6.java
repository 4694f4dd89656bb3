/*
 * Handles the confirm button of the generic router-PIN dialog that CheckActivity$18 builds. It
 * first validates the activity's stored routerAddress, routerPassword and routerGateway with
 * ToastUtil.a. If they pass, it sends a change request through CommandDispatcher, then closes the
 * dialog. NetAPP.c().u() picks the request shape: a map sent with command 5004 to
 * firewallListener, or a PeerProfile list sent with command 1004 to routerChecked. Closing clears
 * secondDialog and routerChecking, so CheckActivity$18 can open a fresh dialog on the next click.
 */
package com.zensatra;

import android.view.View;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class CheckActivity$18$6 implements View.OnClickListener
{
	private CheckActivity$18 outer;

	/**
	 * The first field is the new-PIN confirmation box and the second is the current-PIN box,
	 * matching the order CheckActivity$18 passes them.
	 */
	CheckActivity$18$6(CheckActivity$18 outer, EditText texparamEditText, EditText trouterpin1EditText)
	{
		this.outer = outer;
		checkpinNewEditText = texparamEditText;
		oldpinEditText = trouterpin1EditText;
	}

	@Override
	public final void onClick(View v)
	{
		// For a DIR_600A device with no stored routerAddress and a null or empty NetAPP.c().o(),
		// routerAddress becomes an empty string, so ToastUtil.a receives a string rather than
		// null.
		if (DeviceInfo2.d() != null && DeviceInfo2.d().equalsIgnoreCase("DIR_600A")
			&& outer.activity.routerAddress == null
			&& (NetAPP.c().o() == null || NetAPP.c().o().equalsIgnoreCase("")))
		{
			outer.activity.routerAddress = "";
		}
		String checkresults = ToastUtil.a(outer.activity.routerAddress, outer.activity.routerPassword,
			outer.activity.routerGateway);
		// ToastUtil.m is the result that counts as a pass. Any other string is shown as a toast,
		// and nothing is sent.
		if (!checkresults.equals(ToastUtil.m))
		{
			ToastUtil.d(checkresults);
		} else
		{
			outer.activity.firewallState = outer.activity.passwordStrength(outer.activity.routerGateway);
			if (NetAPP.c().u())
			{
				// The map form carries only the login name from app.k() and the new PIN. The
				// current PIN is not included.
				HashMap<String, String> passwordinfos = new HashMap<>();
				passwordinfos.put("CPELoginIDNew", outer.activity.app.k());
				passwordinfos.put("CPELoginPWNew", checkpinNewEditText.getText().toString());
				CommandDispatcher.a().a(outer.activity, 5004, passwordinfos, outer.activity.firewallListener);
			} else
			{
				// The list form sends five pairs in this order: login name and current PIN, new
				// login name (the same app.k() value), then the new PIN twice, both read from the
				// confirmation field.
				ArrayList<PeerProfile> nameValuePairs = new ArrayList<>();
				PeerProfile nameValuePair = new PeerProfile();
				nameValuePair.a = "CPELoginID";
				nameValuePair.b = outer.activity.app.k();
				nameValuePairs.add(nameValuePair);
				nameValuePair = new PeerProfile();
				nameValuePair.a = "CPELoginPW";
				nameValuePair.b = oldpinEditText.getText().toString();
				nameValuePairs.add(nameValuePair);
				nameValuePair = new PeerProfile();
				nameValuePair.a = "CPELoginIDNew";
				nameValuePair.b = outer.activity.app.k();
				nameValuePairs.add(nameValuePair);
				nameValuePair = new PeerProfile();
				nameValuePair.a = "CPELoginPWNew";
				nameValuePair.b = checkpinNewEditText.getText().toString();
				nameValuePairs.add(nameValuePair);
				nameValuePair = new PeerProfile();
				nameValuePair.a = "CPELoginPWNew2";
				nameValuePair.b = checkpinNewEditText.getText().toString();
				nameValuePairs.add(nameValuePair);
				CommandDispatcher.a().a(outer.activity, 1004, nameValuePairs, outer.activity.routerChecked);
			}
			// The dialog closes only after the request has been handed to CommandDispatcher. If
			// secondDialog is already null, routerChecking is left as it is.
			if (outer.activity.secondDialog != null)
			{
				outer.activity.secondDialog.dismiss();
				outer.activity.secondDialog = null;
				outer.activity.routerChecking = false;
			}
		}
	}

	private final EditText checkpinNewEditText;
	private final EditText oldpinEditText;
}
