package unnamed;

/**
 * The file-select screen's picture page: back closes an open folder through this.
 */
public interface GalleryListener {
	void hideGallery();
}
