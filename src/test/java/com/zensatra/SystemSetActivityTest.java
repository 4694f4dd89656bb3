package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.applock.AppLockBaseActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.service.MyService;
import com.zensatra.systemdialog.activity.InstallUpdateDialogActivity;
import com.zensatra.systemdialog.activity.UpdateDialogActivity;
import com.zensatra.ui.main.view.floatwindowview.FloatWindowService;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.UpdateService;
import unnamed.AppUtil;
import unnamed.UpdateChecker2;

/** The settings screen: each switch changes what it names, the update check, sharing the app, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
	SystemSetActivity screen;
	ShadowApplication app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		StandIns.start();
		screen = Robolectric.setupActivity(SystemSetActivity.class);
		app = shadowOf(NetAPP.getInstance());
		prefs = NetAPP.getInstance().getPreferences();
	}

	void click(int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void eachSwitchChangesWhatItNames() {
		click(R.id.wifi_manager_notice_switch); // on by default
		assertEquals(MyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		click(R.id.wifi_manager_notice_switch);
		assertEquals(MyService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		click(R.id.float_view_switch);
		assertEquals(FloatWindowService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertFalse(NetAPP.getInstance().getConfig().isFloatViewOn());

		click(R.id.notice_switch); // NotifyThread reads it before each round of notices
		assertFalse(prefs.getBoolean("notice_on", true));
		click(R.id.ip_and_port_switch);
		assertTrue(AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", "ipandportswitch"));
		click(R.id.send_batch_wol_switch);
		assertFalse(prefs.getBoolean("sendbatchwol_switch", true));

		prefs.edit().putInt("pointsize", 2).putString("0", "0&0").putString("1", "0&1").commit(); // a pattern is set
		click(R.id.app_lock_switch);
		assertFalse(Robolectric.setupActivity(AppLockBaseActivity.class).isFinishing()); // the lock asks
		click(R.id.app_lock_switch);
		assertTrue(Robolectric.setupActivity(AppLockBaseActivity.class).isFinishing());
	}

	@Test
	public void aNewerVersionRaisesTheUpdateDialogAnEqualOneDoesNot() throws Exception {
		UpdateChecker2.isChecking = false; // static: a check another test left running would skip the tap
		UpdateService.publish(NetAPP.appVersion, false, "same");
		click(R.id.update_button);
		StandIns.await(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.getNextStartedActivity());

		UpdateService.publish("9.0", false, "Faster scans");
		click(R.id.update_button);
		StandIns.waitFor(() -> app.peekNextStartedActivity() != null);
		Intent dialog = app.getNextStartedActivity();
		assertEquals(UpdateDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("Faster\nscans", dialog.getStringExtra("message"));

		Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup().get().findViewById(R.id.ok).performClick();
		StandIns.waitFor(() -> app.peekNextStartedActivity() != null); // downloaded (101): install
		Intent install = app.getNextStartedActivity();
		assertEquals(InstallUpdateDialogActivity.class.getName(), install.getComponent().getClassName());
		assertEquals("package 9.0", new String(Files.readAllBytes(new File(screen.getFilesDir(), "app-9.0.apk").toPath())));
		// the installer gets a link it may read, not a path into the app's private folder
		InstallUpdateDialogActivity offer = Robolectric.buildActivity(InstallUpdateDialogActivity.class, install).setup().get();
		offer.findViewById(R.id.ok).performClick();
		Intent installer = shadowOf(offer).getNextStartedActivity();
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (java.io.InputStream apk = offer.getContentResolver().openInputStream(installer.getData())) {
			assertEquals("package 9.0", new String(apk.readAllBytes()));
		}
	}

	@Test
	public void theShareRowOffersTheDownloadLinkWhosePageLinksToThePackage() throws Exception {
		UpdateService.publish("9.0", false, "Faster scans");
		click(R.id.share_button);
		ShareActivity share = StandIns.next(screen, ShareActivity.class);
		share.findViewById(R.id.share_row).performClick();
		StandIns.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		String link = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("http://share.example/homenet/downAPP.jsp", link); // what the screen's QR code holds

		String page = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
		String apk = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
		assertEquals("package 9.0", new String(new URL(apk).openStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void aboutShowsTheManifestVersion() throws Exception {
		click(R.id.aboutus_button);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, app.getNextStartedActivity()).setup().get();
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("Version:" + version, ((TextView) about.findViewById(R.id.text_version_name)).getText().toString());
	}
}
