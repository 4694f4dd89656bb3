/*
 * Holds the data for one child-lock rule in two forms. A periodic rule is built from owner, mac
 * address, child name, days and start time. A one-time rule is built from child name, date and
 * start and end clocks, and ChildLockManager compares those when it checks, removes or updates
 * locks. Fields are package-private, start as null or false and are never validated.
 */
package unnamed;

public class ChildLockRule {

	
	/**
	 * Has a getter and setter but is not set by any constructor.
	 */
	String label = null;
	
	/**
	 * Only written through setNote; no getter reads it.
	 */
	String note = null;
	
	/**
	 * 规则所属用户
	 */
	String ownerName = null;
	
	/**
	 * 其他显示条目
	 */
	String dateLabel = null;
	
	/**
	 * 应用对象mac地址
	 */
	String mac = null;
	
	/**
	 * 应用对象名称
	 */
	String childName = null;
	
	/**
	 * 禁用日期
	 */
	String days = null;
	
	/**
	 * 禁用起始时间
	 */
	String startTime = null;
	
	
	// 周期性禁用规则是否被禁用
	boolean enabled = false;
	
	// 一次性禁用规则日期
	String date = null;
	
	// 一次性禁用规则备注
	String remark = null;
	
	// 一次性禁用规则，开始时间
	String startClock = null;
	
    // 一次性禁用规则，结束时间
	String endClock = null;
	
	/**
	 * 构造函数
	 * @param ownerName 规则所属用户
	 * @param mac 应用对象mac地址
	 * @param childName 应用对象名称
	 * @param days 禁用日期
	 * @param startTime 禁用起始时间
	 */
	public ChildLockRule(String ownerName, String mac, String childName, String days, String startTime) {
		
		// Periodic form; the one-time date and both clocks stay null.
		this.ownerName = ownerName;
		this.mac = mac;
		this.childName = childName;
		this.days = days;
		this.startTime = startTime;
		
	}
	
	/**
	 * Sets only the owner, so every other field remains null.
	 */
	public ChildLockRule(String ownerName){
		this.ownerName = ownerName;
	}
	
     //一次性禁用规则，禁用日期
	public ChildLockRule(String childName,String date,String clocka,String clockb){
		// One-time form; isTimeAvailable parses these clocks as "HH:mm", and enabled stays false
		// until setEnabled.
		this.childName = childName;
		this.date = date;
	    this.startClock = clocka;
		this.endClock = clockb;
	}
	
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	
	public void setNote(String note) {
		this.note = note;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setDays(String days) {
		this.days = days;
	}
	
	public void setDateLabel(String label) {
		this.dateLabel = label;
	}

	
	public String getChildName() {
		return childName;
	}

	public String getMac() {
		return mac;
	}

	public String getDays() {
		return days;
	}

	public String getStartTime() {
		return startTime;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return remark;
	}
	public void setDate(String date){
		this.date = date;
	}
	public String getDate(){
		return date;
	}
	public void setStartClock(String clocka){
		this.startClock = clocka;
	}
	public String getStartClock(){
		return startClock;
	}
	/**
	 * Joins the two clocks with "到", for example "08:00到10:00"; a null clock shows as the text
	 * "null".
	 */
	public String getRangeText(){
		return startClock+"到"+endClock;
	}
	public String getEndClock() {
		return endClock;
	}
	public void setEndClock(String endClock) {
		this.endClock = endClock;
	}
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	/**
	 * ChildLockManager uses this flag to pick which locks take part in conflict checks and which
	 * loop removeLock runs.
	 */
	public boolean isEnabled(){
		return this.enabled;
	}
}
