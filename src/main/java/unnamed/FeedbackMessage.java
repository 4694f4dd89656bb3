/*
 * Plain holder for one feedback message: its text, its date string and a sender type. The type
 * defaults to 1, which callers use for server replies, and callers set 0 for the user's own
 * messages.
 */
package unnamed;

public class FeedbackMessage {
	private String content;
	private Integer type = 1;
	private String date;
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
