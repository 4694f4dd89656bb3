/*
 * Adds a home-screen shortcut that opens WiFiShareActivity and checks whether the launcher already
 * has one. addShortcut sends the launcher's INSTALL_SHORTCUT broadcast. hasShortcut first looks
 * for a content-provider authority guarded by the launcher READ_SETTINGS permission, then queries
 * that provider's favorites table for the shortcut title. Both paths use the same title string,
 * and any failure while checking counts as no shortcut.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.zensatra.WiFiShareActivity;

import java.util.List;

public class ShortcutHelper {
	
	private Context context;
	
	/**
	 * The action set on the intent that the shortcut launches.
	 */
	private String shareAction = "android.intent.fileshare_action";
	
	/**
	 * The permission used to find the launcher's settings provider among installed packages.
	 */
	private String readSettingsPermission = "com.android.launcher.permission.READ_SETTINGS";
	
	public ShortcutHelper(Context context) {
		this.context = context;
	}
	
	public void addShortcut() {
		
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        
        // Asks launchers that honour this extra not to create a second copy.
        shortcut.putExtra("duplicate", false);  

        // The same title that queryFavorites matches on, so renaming the string affects both the
        // shortcut and the check.
        String title = context.getResources().getString(R.string.wifi_share_title);
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); 
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(context,
                                        R.drawable.share_to_mobile));
        
        // 快捷方式的动作
        Intent intent = new Intent(context, WiFiShareActivity.class);
        
        intent.setAction(shareAction);
        
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // Fire-and-forget; the broadcast gives no result to say whether a shortcut was created.
        context.sendBroadcast(shortcut);
		
	}
	
	public boolean hasShortcut() {
		
		boolean result = false;
		
		Cursor cursor = null;
		
		try {
			
			// A null authority is still built into the query URI; any exception from the lookup or
			// the query leaves the result false.
			String authority = findProviderAuthority(context, readSettingsPermission);
			
			cursor = queryFavorites(authority);
			
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
			
		} catch (Exception e) {
			
		} finally {
			
			// Closed on every path, including after an exception.
			if (cursor != null) {
				
				cursor.close();
			}
			
		}
		
		return result;
		
	}
	
	/* 
	 * 按标题查询桌面收藏中的快捷方式
	 * @return Cursor
	 */
	public Cursor queryFavorites(String authority) {
		
		final ContentResolver resolver = context.getContentResolver();
		
		// Targets the favorites table of the provider that findProviderAuthority found, with
		// notify=true as a query parameter.
		Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites" + "?" + "notify=true");
		
		String title = context.getResources().getString(R.string.wifi_share_title);
		
		// Exact title match; only the title and iconResource columns are requested.
		return resolver.query(CONTENT_URI, new String[] {"title", "iconResource"}, 
				"title=?", new String[]{title}, null);

	}
	
    public String findProviderAuthority(Context context, String readSettingsPermission) {
		
		if (readSettingsPermission == null) return null;
		
		PackageManager pm = context.getPackageManager();
		
		// Scans every installed package's providers and returns the first authority whose read
		// permission, checked first, or write permission equals the given one; null when none
		// match.
		List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
		
		if(apps != null) {
			
			for(PackageInfo app:apps) {
				
				if(app.providers != null) {
					
					for(ProviderInfo provider:app.providers) {
						
						// 通过匹配读写需要的权限
						if(readSettingsPermission.equals(provider.readPermission))
							return provider.authority;
						
						if(readSettingsPermission.equals(provider.writePermission))
							return provider.authority;
						
					}
					
				}
				
			}
			
		}
		
		return null;
		
	}

}
