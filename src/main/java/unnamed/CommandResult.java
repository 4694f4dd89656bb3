/*
 * Outcome of a map command passed to MapCallback: a code, a success flag, a message, a total, rows
 * added by addRow, and ApEntry extras.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CommandResult {
	public int resultCode = 0;
	public boolean success = false;
	public String message = "";
	public int total = 0;
	public ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	public HashMap<String, ApEntry> extras = new HashMap<String, ApEntry>();
	
	public void addRow(HashMap<String, String> row) {
		rows.add(row);
	}
	
}
