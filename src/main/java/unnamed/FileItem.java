package unnamed;

/**
 * One song of the music page: shown name, title, size and duration texts, its file and the address
 * it is offered under.
 */
public class FileItem {
	private String name;
	private String title;
	private String sizeText;
	private String duration;
	private String path;
	private String url;
	private long size;

	public FileItem(String name, String title, String sizeText, String duration, String path, String url) {
		this.name = name;
		this.title = title;
		this.sizeText = sizeText;
		this.duration = duration;
		this.path = path;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getSizeText() {
		return sizeText;
	}

	public String getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/** One file is one song. */
	@Override
	public boolean equals(Object o) {
		return o instanceof FileItem && path != null && path.equals(((FileItem) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
