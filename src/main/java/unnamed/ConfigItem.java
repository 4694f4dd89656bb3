/*
 * Serializable description of one configuration item: text attributes for display and input,
 * required and enabled flags, and a list of child items that lets items nest into a tree. Only
 * plain getters and setters act on the fields, so the field defaults are the only rules.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Name, label, description and title start null, while the other text fields start with fixed
	 * values or empty strings, so only these four are null on a new item.
	 */
	private String name = null;
	private String label = null;
	private String description = null;
	/**
	 * New items default to type "text", delimiter ",", an empty format and kind "array".
	 */
	private String type = "text";
	private String value="";
	private String delimiter =",";
	private String format ="";
	private String kind = "array";
	private String title = null;
	/**
	 * Both flags start false.
	 */
	private boolean required = false;
	private boolean enabled = false;
	private String unit = "";
	private String hint = "";
	
	private String prefix = "";
	private String suffix = "";
	private String placeholder = "";
	private String pattern = "";
	private String tooltip = "";
	private String subtitle = "";
	/**
	 * Starts as an empty list rather than null, so a new item can be walked as a leaf without a
	 * null check.
	 */
	private ArrayList<ConfigItem> children = new ArrayList<ConfigItem>();
	
	
	
	
	
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTooltip() {
		return tooltip;
	}
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public String getPlaceholder() {
		return placeholder;
	}
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	public String getPattern() {
		return pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getDelimiter() {
		return delimiter;
	}
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Returns the live list, so adding to it changes this item's children.
	 */
	public ArrayList<ConfigItem> getChildren() {
		return children;
	}
	/**
	 * Replaces the list reference as given; passing null makes later getChildren calls return
	 * null.
	 */
	public void setChildren(ArrayList<ConfigItem> children) {
		this.children = children;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	
	
	
}
