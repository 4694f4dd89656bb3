package com.zensatra.cpesupportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zensatra.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NodeTreeAdapter;
import unnamed.SupportItem;

/** The supported-device list: the brands, and every model line of its raw file under its series. */
@RunWith(RobolectricTestRunner.class)
public class SupportListActivityTest {

	@Test
	public void theListHoldsTheEntriesOfItsRawFile() throws Exception {
		SupportListActivity screen = Robolectric.setupActivity(SupportListActivity.class);
		NodeTreeAdapter tree = (NodeTreeAdapter) ((ListView) screen.findViewById(R.id.lv_supportlist)).getAdapter();
		assertEquals(13, tree.getCount()); // the brands, collapsed
		assertEquals("TPLINK", ((SupportItem) tree.getItem(0)).getName());

		List<String> nodes = new ArrayList<String>();
		for (SupportItem item : tree.getAllNodes()) {
			nodes.add(item.getLevel() + ":" + item.getParentName() + ">" + item.getName());
		}
		BufferedReader raw = new BufferedReader(new InputStreamReader(screen.getResources().openRawResource(R.raw.cpelist), "gbk"));
		int models = 0;
		for (String line; (line = raw.readLine()) != null;) {
			String[] p = line.split("-");
			if (p.length == 3) {
				assertTrue(nodes.toString(), nodes.contains("2:" + p[1] + ">" + p[2]));
				models++;
			}
		}
		assertTrue(models > 0);
		assertTrue(nodes.toString(), nodes.contains("1:ZTE(中兴)>HR")); // the shipped model's series, under its listed brand
	}
}
