/*
 * Downloads versioned files into the app's files directory and inspects those already there by
 * name. Names are split on "-": a four-part name (model-hardware-type-v<software>.ext) is the full
 * variant and a three-part name (model-hardware-v<software>.ext) is the other. Lookups match on
 * the current router's net type and version with "-" replaced by "_". After a successful download
 * cleanOldVersions deletes other files sharing its prefix, then command 202 or 204 reports success
 * and 203 or 205 failure, depending on isFull.
 */
package unnamed;

import android.app.Activity;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;

public class VersionedFileTask extends FileDownloader {
	/**
	 * One directory serves as the download target and for every lookup and deletion.
	 */
	public static final String filesDir = NetAPP.getInstance().getFilesDir().getAbsolutePath();
	private boolean isFull;
	
	public VersionedFileTask(String url, boolean t) {
		// The saved name is the URL after its last "/"; for example ".../A-B-v12.bin" is saved as
		// "A-B-v12.bin".
		super(url, filesDir, url.substring(url.lastIndexOf("/") + 1));
		isFull = t;
	}

	@Override
	public void onFinished(boolean result) {
		if (result) {
			// Old versions are removed only on success, so a failed download leaves the existing
			// file in place.
			cleanOldVersions();
			// 204 and 205 are used when isFull is set, 202 and 203 otherwise.
			CommandDispatcher.getInstance().sendPairCommand((Activity) null, isFull ? 204 : 202, (ArrayList) null, (ListCallback) null);
		} else       
			CommandDispatcher.getInstance().sendPairCommand((Activity) null, isFull ? 205 : 203, (ArrayList) null, (ListCallback) null);
		super.onFinished(result);
	}
	
	/**
	 * Downloads nothing: builds a FileVersionInfo from the full version file's name, or from
	 * RouterConfig when there is no such file.
	 */
	public static FileVersionInfo download() {
		FileVersionInfo t = new FileVersionInfo();
		File f = findVersionFile(true);
		if (f != null) {
			// Example: "M_1-H_2-X-v305.bin" gives model "M_1", hardware "H_2", type "X" and
			// software "305", the text between the first "v" and the first ".".
			String[] s = f.getName().split("-");
			if (s.length == 4){
				for (int i = 0; i < s.length; i++) {
					if (i == 0) {
						t.model = s[0];
					} else if (i == 1) {
						t.hwVersion = s[1];
					} else if (i == 2){
						t.type = s[2];
					} else if (i == 3){
						t.swVersion = s[3].substring(s[3].indexOf("v") + 1, s[3].indexOf("."));
					}
				}
			} else {
				for (int i = 0; i < s.length; i++) {
					if (i == 0){
						t.model = s[0];
					} else if (i == 1) {
						t.hwVersion = s[1];
					}  else if (i == 2) {
						t.swVersion = s[2].substring(s[2].indexOf("v") + 1, s[2].indexOf("."));
					}
				}
			}
		} else {
			t.model = RouterConfig.getNetType();
			t.hwVersion = RouterConfig.getNerVersion();
			t.swVersion = "0";
		}
		// Region is the vendor found for the current BSSID.
		t.region = ScanManager.getInstance().getVendorByMac(ScanManager.getBssid());
		if (t.region == null) {
			t.region = "";
		}
		
		if (t.model == null) {
			t.model = "";
		}
		
		// Null or empty fields get defaults, so the result has none null: "0" for the versions,
		// "null" for type and "" for region and model.
		if (t.hwVersion == null || "".equals(t.hwVersion)) {
			t.hwVersion = "0";
		}
		
		if (t.swVersion == null || "".equals(t.swVersion)) {
			t.swVersion = "0";
		}
		
		if (t.type == null || "".equals(t.type)) {
			t.type = "null";
		}

		return t;
	}

	public static String getInitVersion() {
		File f = findInitFile();
		if (f != null) {
			String t = f.getName();
			// Takes the text between the last "v" and the last "."; for example a name ending
			// "v7.bin" gives "7". Without an init file the result is "0".
			return t.substring(t.lastIndexOf("v") + 1, t.lastIndexOf("."));
		} else  {
			return "0";
		}
	}
	
	public static boolean hasVersionFile(boolean isFull) {
		return findVersionFile(isFull) != null;
	}
	
	public static File findVersionFile(boolean isFull) {
		File[] files; 
		File file = null;
		int i;
		String match;
		
		// Without a known net type and version there is nothing to match, so null is returned.
		if (RouterConfig.getNetType() == null || RouterConfig.getNerVersion() == null) {
			return null;
		}
		
    	match =  RouterConfig.getNetType().replace("-", "_") + "-" + RouterConfig.getNerVersion().replace("-", "_");
		files = new File(filesDir).listFiles(new NameContainsFilter(match));
		
    	// The first listed file with the wanted part count wins; listFiles gives no defined order,
    	// so with several matches the choice is unspecified.
    	for (i = 0; i < files.length; ++i) {
    		if (isFull) {
    			if (files[i].getName().split("-").length == 4){
    				file = files[i];
    				break;
    			}
    		} else {
    			if (files[i].getName().split("-").length == 3){
    				file = files[i];
    				break;
    			}
    		}
    	}
    	return file;
	}
	
	public static File findInitFile() {
		// Returns the first file whose name contains the fixed initialization name, or null when
		// none does.
		File[] files = new File(filesDir).listFiles(new NameContainsFilter("TL-ZTE-Common-Initialization"));
		if (files != null && files.length != 0) {
			return files[0];
		} else {
			return null;
		}
	}
	
	private void cleanOldVersions() {
		// The prefix is the name up to the character before the last "v": "A-B-v12.bin" gives
		// "A-B", and every other file containing "A-B" is deleted.
		String match = getFileName().substring(0, 
				getFileName().lastIndexOf("v")  - 1);
		File[] files = new File(filesDir).listFiles(new NameContainsFilter(match));
		
		for (int i = 0; i < files.length; ++i) {
			if (!files[i].getName().equals(getFileName())) {
				files[i].delete();
			}
		}
	}
	
	/**
	 * Deletes each matching file with the given part count; unlike findVersionFile it has no null
	 * check on net type or version.
	 */
	public static void deleteVersionFiles(boolean isFull) {
		String match;
		
		match = RouterConfig.getNetType().replace("-", "_") + "-" + RouterConfig.getNerVersion().replace("-", "_");
		File[] files = new File(filesDir).listFiles(new NameContainsFilter(match));

		for (int i = 0; i < files.length; ++i) {
    		if (isFull) {
    			if (files[i].getName().split("-").length == 4){
    				files[i].delete();
    			} 
    		}  else {
    			if (files[i].getName().split("-").length == 3){
    				files[i].delete();
    			} 
    		}
		}
	}
	 
	/**
	 * Deletes every file whose name contains the initialization name.
	 */
	public static void deleteInitFiles() {
		File[] files = new File(filesDir).listFiles(new NameContainsFilter("TL-ZTE-Common-Initialization"));

		for (int i = 0; i < files.length; ++i) {
			files[i].delete();
		}
	}
	
	/**
	 * Returns the first four characters of the type part of a four-part version file, or null when
	 * the router is unknown or no such file exists. Example: "M-H-ABCDE-v1.bin" gives "ABCD".
	 */
	public static String getShortVersion() {
		
		if ((RouterConfig.getNetType() == null) || (RouterConfig.getNerVersion() == null)) {
			return null;
		}
		
		File[] files;
		String ret = null;
		String match = RouterConfig.getNetType().replace("-", "_") + "-" +RouterConfig.getNerVersion().replace("-", "_");
		files = new File(filesDir).listFiles(new NameContainsFilter(match));

		for (int i = 0; i < files.length; i++) {
			
    		if (files[i].getName().split("-").length == 4){

    			String[] versionArray = files[i].getName().split("-");
    			
    			if ((versionArray == null) || (versionArray.length <= 3)) {
    				return ret;
    			}
    			
    			String version = versionArray[2];
    			if (version == null) {
    				return ret;
    			}
    			
    			return version.substring(0, 4);
    			
    		} 
    	}
		return ret;
	}
}
