/*
 * Serializable record of an int code, a label and a list of string values, kept inside RecordMap
 * maps; the constructor assigns through the setters and stores the list reference as given.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class TxtRecord implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int code;
	private String label;
	private ArrayList<String> values;
	
	public TxtRecord(int code, String label, ArrayList<String> values) {
		super();
		this.setCode(code);
		this.setLabel(label);
		this.setValues(values);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
}
