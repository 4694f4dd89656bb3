package unnamed;

/**
 * One entry of the supported-router tree: a brand (level 0), series (level 1) or model, with the
 * name of the entry it hangs under, whether it has entries below it and whether those are shown.
 */
public class SupportItem {
	private String name;
	private int level;
	private String parentName;
	private boolean expandable;
	private boolean expanded;

	public SupportItem(String name, int level, String parentName, boolean expandable, boolean expanded) {
		this.name = name;
		this.level = level;
		this.parentName = parentName;
		this.expandable = expandable;
		this.expanded = expanded;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getParentName() {
		return parentName;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
