/*
 * Holds one process-wide FileItem list that is handed out directly, so callers edit it in place,
 * and finds an item's position by name.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemRegistry implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final ItemRegistry instance = new ItemRegistry();

	public static ItemRegistry getInstance() {
		return instance;
	}

	private List<FileItem> items = new ArrayList<FileItem>();
	private List<FileItem> secondaryItems = new ArrayList<FileItem>();

	public List<FileItem> getItems() {
		return items;
	}

	/**
	 * Scans the list in order and returns the first index whose name equals the argument, or -1
	 * when no name matches.
	 */
	public int indexOfItem(String name) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getName().equals(name))
				return i;
		}
		return -1;
	}
}
