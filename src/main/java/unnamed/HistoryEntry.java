/*
 * One row of the grouped transfer history: type 0 carries a group title in name, type 1 carries
 * the transferred file in file.
 */
package unnamed;

public class HistoryEntry
{

    /**
     * 类型，头部or内容
     */
    private int type;

    private String name;

    /**
     * Title rows never call setFile, so they keep this empty default.
     */
    public FileEntry file = new FileEntry();

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFile(FileEntry file)
    {
        this.file = file;
    }

    public FileEntry getFile()
    {
        return file;
    }
}
