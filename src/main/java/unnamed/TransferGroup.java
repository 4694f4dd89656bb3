package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The TransferGroup class represents an object on which a transfer is sent and
 * received containing 1 or more items. 
 *<p>
 * The progress is an integer representing an achievement (eg: of a
 * transfer, of a file...)
 *</p>
 */

public class TransferGroup {
	private String id;
	private String name;
	private ArrayList<FileEntry> items = new ArrayList<FileEntry>();
	private int progress;

	/**
	 * Constructor 
	 */
	public TransferGroup() {

	}

	/**
	 * Adds copies of all the items in list
	 * @param list
	 * 		a List containing the items to be added
	 * 
	 */
	public void addItems(List<FileEntry> list) {
		// Each entry is copied field by field. Later progress changes made through setItemProgress
		// touch this group's copies, never the caller's list.
		for (int i = 0; i < list.size(); i++) {
			FileEntry source = list.get(i);
			FileEntry t = new FileEntry();
			t.name = source.name;
			t.path = source.path;
			t.status = source.status;
			t.type = source.type;
			t.size = source.size;
			items.add(t);
		}
	}

	/**
	 * returns the item list
	 * 
	 * @return
	 * 		the items of this group
	 */
	public ArrayList<FileEntry> getItems() {
		return items;
	}

	/**
	 * 
	 * @param id
	 *     sets the id of the TranferGroup
	 */
	
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getId() returns the id
	 * @return
	 *   public String id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the name of this transferGroup
	 * @param name
	 * 	the string corresponding to the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return
	 * 		returns the name of this transferGroup
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the status of the item at index position
	 * @param position
	 *      index int used to access the required item
	 * @param progress
	 *      the progress to be set
	 */
	
	public void setItemProgress(int position, int progress)
	{
		// position must be within items, or get() throws IndexOutOfBoundsException.
		items.get(position).status = progress ;
	}
	
	/**
	 * Sets the progress
	 * @param progress
	 * 		holds the progress value
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	/**
	 *
	 * @return
	 * 		returns the progress
	 */
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Overall progress for a TransferGroup that have 1..* Items
	 * 
	 * @param superPof
	 * 			Percentage of the item currently being transfered
	 * @param pof
	 * 	        Number of items already transfered
	 */
	public void updateProgress(int superPof, int pof) {
		// With one item, its percentage is used as is. With 4 items, 2 done and the current one at
		// 50: 2*100/4 + 50/4 = 50 + 12 = 62. Each term rounds down. With no items the division
		// throws ArithmeticException.
		if (items.size() == 1)
			this.progress = superPof;
		else
			this.progress = (pof * 100) / items.size()
			+ superPof / items.size();
	}
}
