package unnamed;

/**
 * An app as a row of the store's list shows it.
 */
public class AppItem extends AppBean {
	private static final long serialVersionUID = 1L;

	public AppItem(AppBean app) {
		setId(app.getId());
		setName(app.getName());
		setLogoUrl(app.getIconUrl());
		setSize(app.getSize());
		setShortIntroduction(app.getShortIntroduction());
		setLongIntroduction(app.getLongIntroduction());
		setVersion(app.getVersion());
		setDownloadUrl(app.getDownloadUrl());
		setVersionCode(app.getVersionCode());
		setPackageName(app.getPackageName());
		setApkName(app.getApkFileName());
		setAdvertisements(app.getAdvertisements());
	}

	public String getTitle() {
		return getName();
	}

	public String getSubtitle() {
		return getVersion() + "  " + getSize();
	}

	public String getDescription() {
		return getShortIntroduction();
	}

	public String getFileName() {
		return getApkFileName();
	}

	/** The app's detail page, which the store counts as a click. */
	public String getDetailUrl() {
		return "http://hnkeeper.example/appStore_detail.html?id=" + getId();
	}
}
