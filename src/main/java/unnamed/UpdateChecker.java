/*
 * Stores the dates of the last version and template checks in private SharedPreferences and
 * decides which server checks to start once Wi-Fi is ready. scheduleUpdateCheck runs checkUpdates
 * on the main thread 5 s later. checkUpdates compares today with the stored dates and can start
 * the version check (100), the template refresh (104) and the router template download (102), each
 * guarded by its class's static running flag. TemplateRefresher and RouterTemplateDownloader write
 * the template date back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zensatra.os.NetAPP;

public class UpdateChecker {
	public static String routerRateUrl = "http://router-rating.example/homenet/routerRate_add.action";
	
	public static void saveVersionCheckDate() {
		// commit writes synchronously; dates come from DateUtils.getToday so daysBetween can
		// compare them.
		SharedPreferences.Editor editor = NetAPP.getInstance().getSharedPreferences("CHECK", Context.MODE_PRIVATE).edit();
		editor.putString("VERSION_CHECK_DATE", DateUtils.getToday());
		editor.commit();
	}
	
	public static void saveTemplateCheckDate() {
		SharedPreferences.Editor editor = NetAPP.getInstance().getSharedPreferences("CHECK", Context.MODE_PRIVATE).edit();
		editor.putString("TEMPLATE_CHECK_DATE", DateUtils.getToday());
		editor.commit();
	}
	
	public static String getVersionCheckDate() {
		// "none" means no date has been recorded yet, which checkUpdates handles separately.
		return NetAPP.getInstance().getSharedPreferences("CHECK", Context.MODE_PRIVATE).getString("VERSION_CHECK_DATE", "none");
	}
	
	public static String getTemplateCheckDate() {
		return NetAPP.getInstance().getSharedPreferences("CHECK", Context.MODE_PRIVATE).getString("TEMPLATE_CHECK_DATE", "none");
	}
	
	
	public static void setVersionNeedUpdate(boolean value) {
		SharedPreferences.Editor editor = NetAPP.getInstance().getSharedPreferences("CHECK", Context.MODE_PRIVATE).edit();
		editor.putBoolean("VERSION_NEED_UPDATE", value);
		editor.commit();
	}
	
	public static void setTemplateRefreshed(boolean value) {
		// Kept in a separate "TEMPLATE" preferences file, not in "CHECK".
		SharedPreferences.Editor editor = NetAPP.getInstance().getSharedPreferences("TEMPLATE", Context.MODE_PRIVATE).edit();
		editor.putBoolean("TEMPLATE_REFRESHED", value);
		editor.commit();
	}
	
	public static boolean isTemplateRefreshed() {
		return NetAPP.getInstance().getSharedPreferences("TEMPLATE", Context.MODE_PRIVATE).getBoolean("TEMPLATE_REFRESHED", false);
	}
	
	public static void scheduleUpdateCheck() {
		// The delayed check is scheduled only when debugFlag is false.
		if (!NetAPP.getInstance().debugFlag) {
			System.out.println("--DBG--NetAPP.DEBUG_FLAG");
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					checkUpdates();
					System.out.println("--DBG--SVRManager.CheckUpdated()");
				}
			}, 5000L);
		}
	}
	
	static void checkUpdates() {
		if (!ScanManager.isWifiReady()) {
			return;
		}

		String ver_temp = getVersionCheckDate();
		String template = getTemplateCheckDate();
		String today = DateUtils.getToday();
		
		if (false == UpdateChecker2.isChecking) {
			// A first run only records today, so the first version check comes more than 3 days
			// later.
			if (ver_temp.equals("none")) {
				saveVersionCheckDate();
			} else {
				// Example: daysBetween returning 4 starts the check, since 4 > 3; 3 does not.
				// Arguments go today first, stored date second.
				if (3 < DateUtils.daysBetween(today, ver_temp)) {
					CommandDispatcher.getInstance().sendPairCommand(null, 100, null, new UpdateChecker2(null));
				}
			}
		}
		// A template date of "none" blocks both template actions, and checkUpdates never writes
		// that date itself.
		if ((!TemplateRefresher.isRunning) && !template.equals("none") && DateUtils.daysBetween(today, template) > 3) {
			CommandDispatcher.getInstance().sendPairCommand(null, 104, null, new TemplateRefresher(true));
		}
		// The download needs only more than 1 day, fewer than the refresh's 3, and also a known
		// router version.
		if ((!RouterTemplateDownloader.isRunning) && !template.equals("none") && DateUtils.daysBetween(today, template) > 1 && RouterConfig.getNerVersion() != null) {
		    CommandDispatcher.getInstance().sendPairCommand(null, 102, null, new RouterTemplateDownloader(true));
		}
	}
}
