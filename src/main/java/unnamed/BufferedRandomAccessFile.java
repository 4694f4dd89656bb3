/*
 * Keeps one in-memory window of the file, at least 64 KiB, and serves reads, writes and seeks from
 * it. The underlying RandomAccessFile is touched only when the logical pointer leaves the window,
 * on flush, or on close. pointer is the logical position that getFilePointer returns, while
 * fileOffset tracks where the real file pointer sits, so super.seek is skipped when the two
 * already agree. Writes mark the window dirty, and seekBuffer and close write the dirty part back
 * before the window moves or the file shuts.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A buffered random access file
 * 
 * 一个带缓冲的读写操作类（磁盘随机存取）
 */
public final class BufferedRandomAccessFile extends RandomAccessFile 
{
	private byte[] buffer;       // 将数据写入此数组
	private long bufferStart;    // 当前数据缓冲区中磁盘上的起始偏移
	private long bufferEnd;      // 当前数据缓冲区中磁盘上的结束偏移
	private long bufferLimit;    // 当前缓冲区中要填充多少个字节
	private long bufferPos;      // 缓存区游标
	private long pointer;        // 缓冲区中跟踪当前位置
	private long fileOffset;     // 当前文件指针的偏移量
	/**
	 * When true, moving the window never reads from disk, so a new window starts empty with
	 * bufferEnd equal to pointer.
	 */
	private boolean noFill = false;
	/**
	 * True only for the mode string exactly "r"; such files skip every flush.
	 */
	private boolean readOnly = false;
	private boolean bufferDirty; // 当前数据缓冲区是否被修改改变而需要写入磁盘
	private boolean written;     // 当前文件在会话中是否已经修改?
	private String path;
	
	/**
	 * @param file
	 *            file
	 * @param raf
	 *            The parameter to RandomAccessFile
	 * @param bufsize
	 *            the buffer size
	 * @exception FileNotFoundException
	 */
	public BufferedRandomAccessFile(File file,  String raf, int bufsize, boolean noFill) throws FileNotFoundException
	{
		super(file, raf);
		path = file.getAbsolutePath();
		reset(raf, bufsize);
		this.noFill = noFill;
		this.readOnly = raf.equals("r");
	}

	public BufferedRandomAccessFile(File file, String raf, boolean noFill) throws FileNotFoundException
	{
		this(file, raf, 0, noFill);
	}

	private void reset(String raf, int bufsize)
	{
		bufferDirty = false;
		pointer = 0;       // 当前指针偏移
		bufferStart = 0;
		bufferEnd = 0;
		// A bufsize of 0, which the three-argument constructor passes, or anything up to 65536
		// gives a 65536-byte buffer; a larger bufsize is used as is.
		buffer = (bufsize > (1 << 16)) ? (new byte[bufsize]) : (new byte[1 << 16]); // 0x10000
		// The first window is [0, 65536) even when the buffer is larger; seekBuffer later sets the
		// limit from buffer.length.
		bufferLimit = 1 << 16;
		fileOffset = 0;
	}

	public boolean isAtEnd() throws IOException
	{
		// Compares with the on-disk length only, so bytes still held in a dirty buffer past that
		// length do not count.
		return pointer >= super.length();
	}

	public void close() throws IOException
	{
		if( !readOnly ) flushBuffer();
		buffer = null;
		super.close();
	}

	// 将缓冲区中数据刷新到磁盘
	private void flushBuffer() throws IOException
	{
		if ( bufferDirty ) 
		{
			// Only bytes from bufferPos up to bufferEnd belong to the window, so writing starts at
			// bufferStart + bufferPos.
			if( fileOffset!=bufferStart + bufferPos ) 		super.seek(bufferStart + bufferPos);
			super.write(buffer, (int)bufferPos, (int) (bufferEnd - bufferStart - bufferPos));
			bufferPos = 0;
			// the actual file pointer is already posiitoned at the
			// right location
			fileOffset = bufferEnd;
			bufferDirty = false;
		}
	}

	private int fillBuffer2() throws IOException 
	{
		// remain is where the window's data starts inside buffer, and the loop fills from there to
		// the array end. Example: bufferStart 65536, pointer 70000 and a 65536-byte buffer give
		// remain 4464 and bytesToRead 61072.
		int remain = (int) (pointer - bufferStart);
		int bytesToRead = buffer.length - remain;
		
		if( fileOffset!=pointer ) {
			super.seek( pointer );
			fileOffset = pointer;
		}
		// 将缓存填满
		do 
		{
			int n  = super.read(buffer, remain, bytesToRead);
			if (n == -1) break;
			remain += n;
			bytesToRead -= n;
		} while ( bytesToRead!=0 );
		// Continuing the example with an 80000-byte file: 10000 bytes arrive, then -1, leaving
		// 51072 unread, so bufferEnd is 131072 - 51072 = 80000, the file end.
		bufferEnd = bufferLimit - bytesToRead;
		fileOffset = bufferEnd;
		Log.i("BufferedRandomAccessFile", "fillBuffer() over.");
		return remain;
	}

	// 只移动指针，超出缓冲区时重新定位缓冲区
	public void seek( long pos ) throws IOException
	{
		if( pos<0 ) throw new IllegalArgumentException( "pos must > 0" );
		pointer = pos;
		// 不在缓冲区中
		if( pos>=bufferEnd || pos<bufferStart + bufferPos ) seekBuffer();
	}
	
	// 重新定位一个新的缓存区
	private void seekBuffer() throws IOException 
	{
		// Dirty bytes must reach disk before bufferStart and bufferPos change, because flushBuffer
		// derives the disk position from them.
		if( !readOnly ) flushBuffer();
		// 缓冲区首按64K对齐
		bufferStart = pointer & 0xffff0000;
		bufferLimit = bufferStart + buffer.length;
		bufferEnd = pointer;
		bufferPos = pointer - bufferStart;
		// 将缓冲区内容填满
		if( !noFill ){
			fillBuffer2();
		}
	}

	public long getFilePointer()
	{
		return pointer;
	}

	public long length() throws IOException
	{
		// Buffered writes can reach past the disk end, so pointer and bufferEnd are also taken
		// into the maximum.
		return Math.max(Math.max(pointer, bufferEnd), super.length());
	}

	// 从缓冲区读数据
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	// 从缓冲区读数据
	public int read(byte[] b, int off, int len) throws IOException
	{
		// 如果读缓冲区域越界了，先调整缓冲区的起始区域
		if (pointer >= bufferEnd) {
			if (isAtEnd()) return -1;
			seekBuffer();
		}

		// A read returns at most what is left in the window, possibly less than len: with
		// bufferEnd 80000 and pointer 79000, a 4096-byte request returns 1000.
		int n = (int) Math.min(len, bufferEnd - pointer);
		long bufferOffset = pointer - bufferStart;
		System.arraycopy( buffer,(int)bufferOffset, b,off, n);
		pointer += n;
		return n;
	}

	// 写入数据
	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException 
	{
		int overflow;
		while ( len>0 ) 
		{
			// 将缓冲区数据写满，并返回本次处理了多少字段 
			overflow = writeChunk( b, off, len );
			off += overflow;
			len -= overflow;
			bufferDirty = true;
			written = true;
		}
	}

	/**
	 * 必须先指定pointer，seekBuffer()才有作用
	 * @param b
	 * @param off
	 * @param len
	 * @return
	 * @throws IOException
	 */
	private int writeChunk(byte[] b, int off, int len) throws IOException 
	{
		if (pointer >= bufferLimit) seekBuffer();

		// bufferLimit - pointer 为缓冲区还差多少字段操作满
		final int n = (int) Math.min(len, bufferLimit - pointer);
		long bufferOffset = pointer - bufferStart;
		System.arraycopy(b, off, buffer, (int) bufferOffset, n); // copy the entire chunk
		pointer += n;
		// Growing bufferEnd lets later reads and length() see bytes that so far exist only in the
		// buffer.
		bufferEnd = Math.max(bufferEnd, pointer);
		return n;
	}

}
