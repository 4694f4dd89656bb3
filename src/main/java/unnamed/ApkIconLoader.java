/*
 * Loads the icon of an APK file by parsing that file with the platform's package parser through
 * reflection, building a separate asset manager and resource table over it, and resolving the
 * parsed icon resource id against them. The APK does not have to be installed. Any exception, from
 * a missing hidden class to a bad path, is caught, and the method then returns null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;

public class ApkIconLoader {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Drawable loadApkIcon(Context context, String apkPath) {
		try {
			// 取到PackageParser的类
			final Class packageParserClass = Class
					.forName("android.content.pm.PackageParser");
			// The parser is built from the path string. The same path is passed again to
			// parsePackage as both the File and the code-path argument, with flags set to 0.
			Object packageParser = packageParserClass.getConstructor(
					new Class[] { String.class }).newInstance(
					new Object[] { apkPath });
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Object packageObject = packageParserClass.getDeclaredMethod(
					"parsePackage",
					new Class[] { File.class, String.class, DisplayMetrics.class,
							int.class }).invoke(
					packageParser,
					new Object[] { new File(apkPath), apkPath,
							metrics, 0 });
			// applicationInfo is read from the parsed package object, so its icon id points into
			// the APK's own resources, not this app's.
			final ApplicationInfo info = (ApplicationInfo) packageObject
					.getClass().getDeclaredField("applicationInfo")
					.get(packageObject);
			final Class assetManagerClass = Class
					.forName("android.content.res.AssetManager");
			final Object assetManager = assetManagerClass.newInstance();
			final Method assetMag_addAssetPathMethod = assetManagerClass
					.getDeclaredMethod("addAssetPath",
							new Class[] { String.class });
			assetMag_addAssetPathMethod.invoke(assetManager,
					new Object[] { apkPath });
			final Resources res = context.getResources();
			// The constructor is looked up by the runtime classes of the arguments. The host app's
			// display metrics and configuration let the drawable resolve at this device's density.
			Resources resObject = Resources.class.getConstructor(
					new Class[] { assetManager.getClass(),
							res.getDisplayMetrics().getClass(),
							res.getConfiguration().getClass() }).newInstance(
					new Object[] { assetManager, res.getDisplayMetrics(),
							res.getConfiguration() });
			if (info != null) {
				// An icon id of 0 means the manifest names no icon, so the method falls through to
				// return null.
				if (info.icon != 0) {
					Drawable icon = resObject.getDrawable(info.icon);
					return icon;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
