package com.zensatra.diagnosenetwork;

import static com.zensatra.diagnosenetwork.DiagnoseNetworkActivityTest.idleUntilShown;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zensatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The network diagnosis of template routers of the makers it has built-in templates for: TPLINK (2007 matches
 * TP1, or its firmware takes TP3) and TENDA (2009 matches TD1). A class of its own: the app takes its files
 * folder, where it keeps each model's template, once a process (VersionedFileTask), and each test has its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseNetworkActivityTemplateRouterTest {

	@Test
	public void withTheLinePulledEachMakersRouterShowsItOnTheResultPanel() throws Exception {
		StandIns.start();
		RouterStandIn.setWanLine(null);
		// the app keeps one template a model while it runs: another router between the two TPX1 firmwares
		String[][] routers = {{"TPLINK", "TPX1", "V1.0"}, {"TENDA", "Tenda", "V1.0.0_cn"}, {"TPLINK", "TPX1", "3.0.12.1v001.0"}};
		for (String[] router : routers) {
			RouterStandIn.setTemplateModel(router[0], router[1], router[2]);
			StandIns.logInToTemplateRouter();
			DiagnoseNetworkActivity activity = Robolectric.buildActivity(DiagnoseNetworkActivity.class).setup().get();
			idleUntilShown(activity, R.id.diagnostic_result_container);
			assertEquals(router[2], "路由器WAN口网线未插好，建议手动检查；", ((TextView) activity.findViewById(R.id.tv_error_message1)).getText().toString());
			assertEquals(router[2], "路由器WAN口设置不正确，WAN口未能获取到IP地址；",
					((TextView) activity.findViewById(R.id.tv_error_message2)).getText().toString());
		}
	}
}
