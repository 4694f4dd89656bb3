package com.zensatra.intelligentmatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zensatra.R;
import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.ui.main.RouterSuperManagerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;
import stubs.TemplateService;
import unnamed.DesStreamCipher;
import unnamed.XmlMergeUtil;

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

	@Test
	public void aFeatureTemplateWithoutLineBreaksIsMergedWhole() throws Exception {
		File base = File.createTempFile("base", ".xml");
		File feature = File.createTempFile("feature", ".xml");
		Files.write(base.toPath(), "<RouterList><Device name=\"routername\"></Device></RouterList>".getBytes(StandardCharsets.UTF_8));
		Files.write(feature.toPath(), ("<RouterList><Device name=\"routername\"><operate cmdNo=\"1127\"><inputParams/>"
				+ "<outputParams><table value=\"rules\"><row name=\"rule\"/></table></outputParams></operate></Device></RouterList>").getBytes(StandardCharsets.UTF_8));
		new DesStreamCipher().encryptFile(feature.getPath(), feature.getPath() + "-v1.jar");

		assertTrue(XmlMergeUtil.mergeXmlFiles(base.getPath(), false, feature.getPath() + "-v1.jar"));
		Document merged = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(base);
		assertEquals(1, merged.getElementsByTagName("inputParams").getLength());
		assertEquals(1, merged.getElementsByTagName("row").getLength());
	}
}
