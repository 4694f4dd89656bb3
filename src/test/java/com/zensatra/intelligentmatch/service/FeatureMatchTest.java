package com.zensatra.intelligentmatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zensatra.R;
import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.ui.main.RouterSuperManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;
import stubs.TemplateService;

/**
 * The feature matches that the router tools start on a template router whose template lacks the feature:
 * bandwidth control (NetSpeedControlService) and WAN setting (WanConfigService) each fetch a feature
 * template from the server stand-in and check it on the router stand-in's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureMatchTest {

	@Test
	public void bandwidthControlAndWanSettingEachFetchAFeatureTemplateAndCheckItOnTheRouter() {
		StandIns.start();
		RouterStandIn.setTemplateModel("TPLINK", "TPX1", "V1.0");
		StandIns.logIn(); // fetches the model's template from the server (102, 103)
		RouterSuperManagerActivity tools = Robolectric.buildActivity(RouterSuperManagerActivity.class).setup().get();

		tools.findViewById(R.id.limitzonebtn).performClick();
		StandIns.runStarted(NetSpeedControlService.class);
		StandIns.await(() -> "网速控制功能智能匹配成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TemplateService.downloads().contains("/homenet/template/speedCtrl/TP1-v1.jar"));
		// the matched template (speed control merged in, flags TP02110) goes to the server, which keeps it for the model
		StandIns.await(() -> TemplateService.uploads().contains("TPX1-V1.0-TP02110-v1.jar"));
		tools.findViewById(R.id.limitzonebtn).performClick(); // bandwidth control is now in the template
		assertEquals(BandwidthControlStartActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

		tools.findViewById(R.id.wansettinglayout).performClick();
		StandIns.runStarted(WanConfigService.class);
		StandIns.await(() -> "WAN口设置功能智能匹配成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TemplateService.downloads().contains("/homenet/template/wanSet/TP1-v1.jar"));
	}
}
