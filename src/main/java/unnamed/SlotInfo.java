/*
 * Plain index and label pair; the index is -1 and the label empty until they are set.
 */
package unnamed;

/**
 * 插槽信息
 */
public class SlotInfo {
	
	/**
	 * 索引
	 */
	private int index = -1;
	
	/**
	 * 标识
	 */
	private String label = "";
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
    
}
