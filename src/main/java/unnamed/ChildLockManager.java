/*
 * Keeps child-lock rules in memory through one eagerly created singleton, so every caller of
 * getInstance shares the same rules, locks, pending rules and current rule. addRule keeps at most
 * one rule per non-null child name. addLock, removeLock and updateLock edit the lock list.
 * isTimeAvailable checks a proposed one-time rule against the same child's enabled locks for
 * overlapping clock ranges on a shared date character. The getters return the live lists, so
 * whatever a caller changes goes straight into the shared state, and nothing here synchronizes
 * access.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildLockManager {
	
	/**
	 * Created when the class loads; the constructor is private, so this is the only instance.
	 */
	private static final ChildLockManager instance = new ChildLockManager();

	/**
	 * Kept unique by child name through addRule; appending to the list from getRules bypasses that
	 * check.
	 */
	private List<ChildLockRule> rules = new ArrayList<ChildLockRule>();
	
	/**
	 * The locks searched by isTimeAvailable, removeLock and updateLock; addLock keeps null out of
	 * it.
	 */
	private List<ChildLockRule> lockedChildren = new ArrayList<ChildLockRule>();
	
	/**
	 * Appended to without any duplicate or null check.
	 */
	private List<ChildLockRule> pendingRules = new ArrayList<ChildLockRule>();
	
	/**
	 * Stays null until setCurrentRule is called.
	 */
	private ChildLockRule currentRule = null;
	
	
	private ChildLockManager() {
		
	}
	
	public static ChildLockManager getInstance() {
		return instance;
	}
	
	
	public List<ChildLockRule> getPendingRules() {
		return pendingRules;
	}

	public void addPendingRule(ChildLockRule rule) {
		pendingRules.add(rule);
	}
	
	
	public void setCurrentRule(ChildLockRule rule) {
		currentRule = rule;
	}
	
	public ChildLockRule getCurrentRule() {
		return currentRule;
	}
	

	public List<ChildLockRule> getRules() {
		return rules;
	}

	public List<ChildLockRule> getLockedChildren() {
		return lockedChildren;
	}

	/**
	 * Scans every stored rule and sets the flag when one has the same child name; for example,
	 * with a "Tom" rule stored, adding another "Tom" leaves the list unchanged. A null rule skips
	 * the checks and is appended.
	 */
	public void addRule (ChildLockRule rule) {
		boolean flag = false;
		for(int i=0;i<rules.size();i++){
			if(rule != null && rules.get(i)!=null)
			if(rules.get(i).getChildName()!=null&&rules.get(i).getChildName().equals(rule.getChildName())){
				flag = true;
			}
		}
		if(flag == false)
		this.rules.add(rule);
	}
	@SuppressLint("SimpleDateFormat")
	public boolean isTimeAvailable (ChildLockRule rule,String clocka, String clockb) {
		boolean isTimeOk = false;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		for(int i=0;i<lockedChildren.size();i++){
			System.out.println("----XYZ----child lock count="+lockedChildren.size());
			if(rule != null && lockedChildren.get(i)!=null)
			   if(lockedChildren.get(i).getChildName()!=null&&lockedChildren.get(i).getChildName().equals(rule.getChildName())){
				   if((lockedChildren.get(i).isEnabled() == true))
				   { 
					   // Each character of the new rule's date string is tested on its own, so one
					   // shared character is enough to compare the clock ranges.
					   for(int a=0;a<rule.getDate().length();a++){
						   System.out.println("------XYZ-----decive riqi ="+rule.getDate());
							   if(containsChar(lockedChildren.get(i).getDate(),rule.getDate().charAt(a))){
								   String old_clocka = lockedChildren.get(i).getStartClock();
								   String old_clockb = lockedChildren.get(i).getEndClock();
								   // 修改状态下，时间段未变时不做冲突检查
								   if(!((clocka ==null?false:true)&(clockb==null?false:true)) || !(old_clocka.equals(clocka)&old_clockb.equals(clockb)))
								   {
									   String newclocka = rule.getStartClock();
									   String newclockb = rule.getEndClock();
									   System.out.println("------XYZ-----have repeated child name="+lockedChildren.get(i).getMac()+"time span1="+old_clocka+"-"+old_clockb+"time span2="+newclocka+"-"+newclockb);
									   try {
										// Overlap means one range starts inside the other,
										// counting its start but not its end. For locked
										// 08:00-10:00, new 09:30-11:00 conflicts, while new
										// 10:00-11:00 passes because 10:00 is not before 10:00 and
										// 08:00 is before 10:00.
										if((!format.parse(newclocka).before(format.parse(old_clocka))&&format.parse(newclocka).before(format.parse(old_clockb)))||(!format.parse(old_clocka).before(format.parse(newclocka))&&format.parse(old_clocka).before(format.parse(newclockb)))){ // 时间段重叠
										    System.out.println("------XYZ----time conflicted");
										    return isTimeOk;
										}
									} catch (ParseException e) {
										
										// An unparseable clock only skips this comparison, so the
										// method can still return true.
										e.printStackTrace();
									}
								   }
								  
							   }
					   }
				   }
				   
			   }
			
		}
		return true;
	}


	public void addLock(ChildLockRule rule) {
		if (rule != null) {
			lockedChildren.add(rule);
		}
	}

	/**
	 * Removes stored locks that share the rule's enabled state, child name, date, start clock and
	 * end clock; the enabled flag decides which of the two loops runs.
	 */
	public void removeLock(ChildLockRule rule) {
        if(rule.isEnabled()){
		for (int i=0;i<lockedChildren.size();i++) {
			boolean childName = lockedChildren.get(i).getChildName().equals(rule.getChildName()); 
			boolean date = lockedChildren.get(i).getDate().equals(rule.getDate());
			boolean beginTime = lockedChildren.get(i).getStartClock().equals(rule.getStartClock());
			boolean endTime = lockedChildren.get(i).getEndClock().equals(rule.getEndClock());
			// The non-short-circuit & means all four string comparisons are evaluated for every
			// entry.
			if(lockedChildren.get(i).isEnabled()&childName&date&beginTime&endTime){
			 lockedChildren.remove(i);
			}
		}
        }else{
	   for (int i=0;i<lockedChildren.size();i++) {
		   boolean childName = lockedChildren.get(i).getChildName().equals(rule.getChildName());
		   boolean date = lockedChildren.get(i).getDate().equals(rule.getDate());
		   boolean beginTime = lockedChildren.get(i).getStartClock().equals(rule.getStartClock());
		   boolean endTime = lockedChildren.get(i).getEndClock().equals(rule.getEndClock());
		   if(lockedChildren.get(i).isEnabled() == false & childName & date&beginTime&endTime){ 
			     lockedChildren.remove(i);	 
	   	   }
		  } 
     }
   }
    

	/**
	 * Returns true as soon as c appears in date; the break runs only after a match because the
	 * else branch continues. An empty date gives false.
	 */
	private boolean containsChar(String date, char c) {
		boolean flag = false;
		for(int i=0;i<date.length();i++){
		   if(date.charAt(i)==c) 
		       flag = true;
		   else continue;
		   break;
		}
		return flag;
	}
	/**
	 * Finds every stored lock that matches the rule by child name, date and both clocks, ignoring
	 * its enabled flag. It overwrites the date, remark and clocks in place and marks the lock
	 * enabled.
	 */
	public void updateLock(ChildLockRule rule,String date,String remark,String startClock,String endClock) {
			for (int i=0;i<lockedChildren.size();i++) {
				boolean childName = lockedChildren.get(i).getChildName().equals(rule.getChildName()); 
				boolean rule_date = lockedChildren.get(i).getDate().equals(rule.getDate());
				boolean beginTime = lockedChildren.get(i).getStartClock().equals(rule.getStartClock());
				boolean endTime = lockedChildren.get(i).getEndClock().equals(rule.getEndClock());
				if(childName&rule_date&beginTime&endTime){
					lockedChildren.get(i).setDate(date);
					lockedChildren.get(i).setRemark(remark);
					lockedChildren.get(i).setStartClock(startClock);
					lockedChildren.get(i).setEndClock(endClock);
					lockedChildren.get(i).setEnabled(true);
				}
			}
	}

	
}
