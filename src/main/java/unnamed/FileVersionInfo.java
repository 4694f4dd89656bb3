/*
 * Plain holder for the version fields VersionedFileTask.download fills; type defaults to the text
 * "null", the others to empty.
 */
package unnamed;

public class FileVersionInfo {
	String region = "";
	String model = "";
	String hwVersion = "";
	String swVersion = "";
	String type = "null";
}
