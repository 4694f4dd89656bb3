package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ItemManager class stores the items and the selected items (sent items).
 *<p>
 * ItemManager stores information by means of two ArrayList data structures,
 * items and sentItems, which hold objects of type FileEntry.
 *</p>
 */

public class ItemManager {

	private static final ItemManager instance = new ItemManager();
	
	public static ItemManager getInstance() {
		// There is one shared instance, so items and sentItems are common to all callers.
		return instance;
	}
	
	/**
	 * 
	 * Calculates the percentage of items progress completion
	 * @param itemPosition
	 *            progress percentage of the item currently transfering
	 * @param progress
	 *            number of items already transfered
	 * @return
	 * 			if only one item, return its progress, else the overall
	 *          progress of all items
	 */
	public int percentOfItems(int itemPosition, int progress) {
		// This is the same formula as TransferGroup.updateProgress, over items. With 3 items,
		// progress 1 and itemPosition 60: 100/3 + 60/3 = 33 + 20 = 53. An empty list throws
		// ArithmeticException.
		if (items.size() == 1)
			return itemPosition;
		else
			return (progress * 100) / items.size()
					+ itemPosition / items.size();
	}
	
	
	/**
	 * Calculates the percentage of sent items progress completion
	 * @param itemPosition
	 *            progress percentage of the item currently transfering
	 * @param progress
	 *            number of items already transfered
	 * @return
	 * 		returns the progress
	 */
	public int percentOfSent(int itemPosition, int progress) {
		// This is the same calculation over sentItems. With sentItems empty, the division throws
		// ArithmeticException.
		if (sentItems.size() == 1)
			return itemPosition;
		else
			return (progress * 100) / sentItems.size()
					+ itemPosition / sentItems.size();
	}

	private ArrayList<FileEntry> sentItems = new ArrayList<FileEntry>();
	private ArrayList<FileEntry> items = new ArrayList<FileEntry>();
	
	/**
	 *
	 * @return the list of items
	 */
	public ArrayList<FileEntry> getItems() {
		// Returns the live list, not a copy.
		return items;
	}

	
	/**
	 * 
	 * Add an item to the list of items
	 * 
	 * @param item
	 *            of type FileEntry
	 */
	public void addItem(FileEntry item) {
		boolean exists = false;
		for (int i = 0; i < items.size(); i++) {
			// Duplicates are matched by name and size together. A null item never matches, so it
			// is appended. A stored entry with a null name throws on equals.
			if (item != null && items.get(i) != null && (items.get(i).name.equals(item.name) && items
					.get(i).size == item.size))
				exists = true;
		}
		if (!exists)
			items.add(item);
	}

	/**
	 * 
	 * Add items selected to the the list of selected items
	 * @param item
	 *             item sent
	 */
	public void addSent(FileEntry item) {
		boolean exists = false;
		for (int i = 0; i < sentItems.size(); i++) {
			// Sent entries are matched by path only, unlike items. Entries with a null path never
			// match, so they can be added more than once.
			if (item != null && sentItems.get(i) != null && sentItems.get(i).path != null && sentItems.get(i).path
					.equals(item.path))
				exists = true;
		}
		if (!exists)
			sentItems.add(item);
	}

	/**
	 * Removes items sent, given its path
	 * 
	 * @param path
	 * 			String specifying the path of the item to be removed
	 */
	public void removeSent(String path) {
		for (int i = 0; i < sentItems.size(); i++) {
			if (path != null && sentItems.get(i) != null && sentItems.get(i).path != null && sentItems.get(i).path
					.equals(path))
				sentItems.remove(i);
		}
	}

	/**
	 * Returns an array of items sent 
	 * @return
	 * 		returns sent items array
	 */
	public FileEntry[] getSentArray() {
		// Always returns a new array, never null. The array is empty when nothing has been sent.
		if (sentItems.size() == 0)
			return new FileEntry[0];
		else
			return sentItems.toArray(new FileEntry[0]);
	}

	/**
	 * Returns a list of the items sent
	 * 
	 * @return
	 * 		returns a list representation of the items sent
	 */
	public List<FileEntry> getSentList() {
		// Returns the live list, so callers share it with addSent and removeSent.
		return sentItems;
	}

	/**
	 * clears the list of sent items
	 */
	public void clearSent() {
		sentItems.clear();
	}
	
	/**
	 * Clears the list of items
	 */
	public void clearItems() {
		items.clear();
	}
}
