package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One app of the app store, as its list and detail replies describe it.
 */
public class AppBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String logoUrl;
	private String size;
	private int downloadNum;
	private String shortIntroduction;
	private String longIntroduction;
	private String version;
	private String downloadUrl;
	private int versionCode;
	private String packageName;
	private String apkName;
	private ArrayList<String> advertisements;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getShortIntroduction() {
		return shortIntroduction;
	}

	public void setShortIntroduction(String shortIntroduction) {
		this.shortIntroduction = shortIntroduction;
	}

	public String getLongIntroduction() {
		return longIntroduction;
	}

	public void setLongIntroduction(String longIntroduction) {
		this.longIntroduction = longIntroduction;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getApkFileName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public ArrayList<String> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(ArrayList<String> advertisements) {
		this.advertisements = advertisements;
	}
}
