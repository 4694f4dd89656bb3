/*
 * Describes a shared file. It is parsed from a "name:size:type" line, written back in that form
 * with a NUL terminator, and carries transfer status and offset, all of which copy duplicates into
 * a new entry.
 */
package unnamed;

import java.io.File;

/** 文件显示信息 */
public class FileEntry 
{
	public String name;
	public long size;
	/* 在本地的路径 */
	public String path;
	public int type;
	
	public FileEntry() {
	}
	
	public FileEntry(String line) {
		super();
		// Example: "a.txt:1024:3" gives name a.txt, size 1024 and type 3. Fewer than three fields,
		// or a non-numeric size or type, throws.
		String[] strs = line.split( ":" );
		this.name = checkName(strs[0]);
		this.size = Long.valueOf(strs[1]);
		this.type = Integer.valueOf(strs[2]);
		this.path = (ShareController.getCategoryDir(type)) + File.separator + name;
	}
	
	// 文件名只能是单个路径组成部分
	private static String checkName(String name) {
		// Rejecting separators, "." and ".." keeps the joined path a single entry directly inside
		// the category directory.
		if (name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0
				|| name.equals(".") || name.equals("..")) {
			throw new IllegalArgumentException("Invalid file name: " + name);
		}
		return name;
	}
	
	/**
	 * 导出字符串：
	 * 	文件名:大小:类型\0
	 */
	@Override
	public String toString() {
		return name + ":" + size + ":" + type + '\0';
	}
	
	// 当前显示状态
	public int status = 0;
	
	// 已经完成
	public boolean finished = false;
	
	// 服务端已读取的偏移或此文件已居发送偏移
	public long offset = 0;
	
	public void setStatus(int status) {
		this.status = status;
		// Status 100 marks the entry finished, and a later lower status does not clear the flag.
		if( status == 100 ) {
			finished = true;
		}
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public FileEntry copy()
	{
		FileEntry fe = new FileEntry();
		fe.name = name;
		fe.size = size;
		fe.path = path;
		fe.type = type;
		fe.status = status;
		fe.finished = finished;
		fe.offset = offset;
		return fe;
	}
	
}
