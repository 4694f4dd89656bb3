/*
 * Holds version details: an integer code and level, plus title, message and link strings that stay
 * null until their setters run.
 */
package unnamed;

public class VersionInfo {
    private int code;
    private int level;
    private String title = null;
    private String message = null;
    private String link = null;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
}
