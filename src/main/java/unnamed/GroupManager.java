package unnamed;

import java.util.ArrayList;

/**
 * The GroupManager class stores information regarding ongoing transfers.
 * <p>
 * GroupManager stores information by means of an ArrayList data structure
 * called groups. This data structure is a table of objects of type
 * TransferGroup.
 * </p>
 */

public class GroupManager {
	
	/**
	 * Private static instance to store the single instance of the container class
	 */
	private static final GroupManager instance = new GroupManager();
	
	/**
	 * Container to store the groups
	 */
	
	private ArrayList<TransferGroup> groups = new ArrayList<TransferGroup>();
	
	/**
	 * 
	 * @return
	 * 		returns the instance object
	 */
	public static GroupManager getInstance() {
		// There is one shared instance, so the adapter and every other caller see the same group
		// list.
		return instance;
	}

	/**
	 * Add new group to container groups
	 * 
	 * @param group
	 * 		group of type TransferGroup
	 * 
	 */
	public void addGroup(TransferGroup group) {
		groups.add(group);
	}

	/**
	 * 
	 * @return
	 * 		returns the array container 
	 */
	public ArrayList<TransferGroup> getGroups() {
		// Returns the live list, not a copy. TransferListAdapter sees changes made through it on
		// its next refresh.
		return groups;
	}

	/**
	 * Sets the progress of the file at a specific position and group
	 * 
	 * @param groupIndex
	 * 		index of the group
	 * @param position
	 * 		index of the item in the group
	 * @param status
	 * 		progress to set
	 */
	public void setItemProgress(int groupIndex, int position, int status) {
		// Both groupIndex and position must be in range, or ArrayList.get throws.
		groups.get(groupIndex).setItemProgress(position, status);
	}

	/**
	 * Clears the container
	 */
	public void clear() {
		// Drops every group. An adapter showing them needs a refresh afterwards to stop reading
		// stale positions.
		groups.clear();
	}

	/**
	 * Removes a group from the container groups
	 * based on its id
	 * 
	 * @param id
	 * 		a string with id of the TransferGroup
	 */
	public void removeGroup(String id) {
		for (int i= 0; i < groups.size(); i++) {
			if (groups.get(i).getId().equals(id))
				groups.remove(i);
		}
	}
	
	
}
