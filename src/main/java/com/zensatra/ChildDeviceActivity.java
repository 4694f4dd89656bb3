/*
 * Lists the rules held by the ChildLockManager singleton as checkable rows and returns the child
 * names of the checked rows. deviceList is filled in rule order. refreshList pairs each row index
 * with the rule at the same index, so the rows and the rules must keep the same length and order.
 * Tapping a row flips its checked flag and refreshes the list. The cancel button returns macList
 * under "MACLIST" with result code 100, while the back button leaves without setting a result.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChildDeviceAdapter;
import unnamed.ChildDeviceItem;
import unnamed.ChildLockManager;
import unnamed.ChildLockRule;
import unnamed.AppUtil;

public class ChildDeviceActivity extends BaseActivity {

	private ListView listView;
	private List<ChildDeviceItem> deviceList;
	/**
	 * Child names of the checked rows. It is created in loadDevices and rebuilt by every
	 * refreshList.
	 */
	ArrayList<String> macList;
	private ChildDeviceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.child_device);

		setupListView();
		setupButtons();

	}

	private void setupButtons() {
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent resultIntent = new Intent();

				resultIntent.putStringArrayListExtra("MACLIST", macList);

				setResult(100, resultIntent);

				onBackPressed();

			}
		});

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setupListView() {

		logDevices();

		listView = (ListView) findViewById(R.id.listview_new_black_list_child);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes deviceList directly, which relies on the rows
				// matching the adapter's order.
				ChildDeviceItem item = getDeviceList(ChildDeviceActivity.this).get(position);
				item.checked = !item.checked;
				refreshList();
			}
		});

		// Runs after listView is assigned, because loadDevices ends in refreshList, which sets the
		// adapter on it.
		loadDevices();

	}

	private void loadDevices() {

		// An existing list is cleared so that reloading does not duplicate rows.
		if (deviceList == null) {
			deviceList = new ArrayList<ChildDeviceItem>();
		} else {
			deviceList.clear();
		}

		if (macList == null) {
			macList = new ArrayList<String>();
		}

		for (int i = 0; i < ChildLockManager.getInstance().getRules().size(); i++) {
			String name;
			// When a rule's mac equals AppUtil.unnamedDeviceText, the label combines getChildName
			// and getDays on two lines. Otherwise the label is the mac text alone.
			if (ChildLockManager.getInstance().getRules().get(i).getMac()
					.equals(AppUtil.unnamedDeviceText)) {
				name = "MAC:" + ChildLockManager.getInstance().getRules().get(i).getChildName()
						+ "\n厂商：" + ChildLockManager.getInstance().getRules().get(i).getDays();
			} else {
				name = ChildLockManager.getInstance().getRules().get(i).getMac();
			}
			deviceList.add(new ChildDeviceItem(this, name, false));
		}
		refreshList();
	}

	public void refreshList() {
		// The first call creates the adapter and attaches it. Later calls only tell the adapter
		// that the data changed.
		if (adapter == null) {
			adapter = new ChildDeviceAdapter(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		int size = deviceList.size();
		// Rebuilt from scratch in row order. For example, with rows 0 and 2 checked out of three,
		// macList becomes the child names of rules 0 and 2.
		macList.clear();
		for (int i = 0; i < size; i++) {
			if (deviceList.get(i).checked) {
				macList.add(ChildLockManager.getInstance().getRules().get(i).getChildName());
			} else {
				macList.remove(ChildLockManager.getInstance().getRules().get(i).getChildName());
			}
		}

	}

	private void logDevices() {

		for (int i = 0; i < ChildLockManager.getInstance().getRules().size(); i++) {

			System.out.println("----GPF-----"
					+ ChildLockManager.getInstance().getRules().get(i).getChildName() + ";name="
					+ ChildLockManager.getInstance().getRules().get(i).getMac() + ";manu="
					+ ChildLockManager.getInstance().getRules().get(i).getDays());
		}
	}

	/**
	 * Returns the activity's live list itself, so a change made through it shows up at the next
	 * refresh.
	 */
	public static List<ChildDeviceItem> getDeviceList(ChildDeviceActivity blackListActivity) {
		return blackListActivity.deviceList;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
