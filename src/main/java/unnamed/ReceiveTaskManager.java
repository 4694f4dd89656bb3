/*
 * Plans and resumes piece downloads for each file of a FileReceiver. On construction it builds a
 * TransferStats array per file. An existing file of full length gets a single entry, a temp file
 * ".!p" together with a record ".!p!" is reloaded from the record, and anything else is deleted
 * and split afresh. Pieces are handed to ReceiveTask workers and run on a one-thread executor.
 * savePieces writes the remaining ranges back to the record, getSummary totals the bytes still
 * needed into entry.offset, and finishFile renames or drops the temp file.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件接收任务调度器。根据文件条目信息创建分片任务，决定分片任务的执行；另外负责读取和保存分片断点记录。
 */
public class ReceiveTaskManager {
	
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	
	/**
	 * There is a single slot, so acquireWorker always creates or reuses the task at index 0.
	 */
	public ReceiveTask[] workers = new ReceiveTask[1];
	
	/**
	 * 远端共享计算机信息及传送文件信息
	 */
	private FileReceiver info;
	
	/**
	 * 文件分片状态信息
	 */
	protected TransferStats[][] pieces;
	
	private BlockingQueue<Runnable> queue;
	private ThreadPoolExecutor executor;
	
	public ReceiveTaskManager(FileReceiver info) {
		this.info = info;
		initPieces();
		
		queue = new LinkedBlockingQueue<Runnable>();
		// One thread at most; with core time-out allowed, an idle thread ends after one second.
		executor = new ThreadPoolExecutor(1, 1, 1, keepAliveUnit, queue);
		executor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * Depends on getSummary having stored the needed bytes in entry.offset. It sums endTime over
	 * the file's pieces. For example, size 1000, offset 400 and sum 100 give (1000 - 300) / 1000 *
	 * 100 = 70.
	 */
	public int getProgress(int index) {
		long cmplt = 0;
		TransferStats[] pgs = pieces[index];
		FileEntry entry = info.items[index];
		int i;
		for (i = 0; i < pgs.length; i++) {
			cmplt += pgs[i].endTime;
		}
		return (int)((float)(entry.size - (entry.offset - cmplt)) / entry.size * 100);
	}
	
	/**
	 * 初始化分片数据
	 */
	private void initPieces() {
		pieces = new TransferStats[info.items.length][];
		
		for (int i = 0; i < info.items.length; i++) {
			FileEntry e = info.items[i];
			String dir = ShareController.getCategoryDir(e.type);
			File fdir = new File(dir);
			// A missing category folder means nothing was received before, so the file starts with
			// fresh pieces.
			if (!fdir.exists()) {
				fdir.mkdirs();
				pieces[i] = createPieces(i);
			}
			else {
				File file = new File(info.items[i].path);
				if (file.exists()){
					if (file.length() == info.items[i].size) {
						pieces[i] = new TransferStats[1];
						pieces[i][0] = new TransferStats(i);
					}
					else {
						file.delete();
						pieces[i] = createPieces(i);
					}
				}
				else {
					File temp = new File(e.path + ".!p");
					File conf = new File(e.path + ".!p!");
					// Resuming needs both the temp data and the record. If the record cannot be
					// read, both files are removed and the split starts over.
					if (temp.exists() && conf.exists()) {
						pieces[i] = loadPieces(i, conf);
						if (pieces[i] == null) {
							pieces[i] = createPieces(i);
							temp.delete();
							conf.delete();
						}
					}
					else {
						temp.delete();
						conf.delete();
						pieces[i] = createPieces(i);
					}
				}
			}
		}
	}
	
	/**
	 * Rounds a positive value up: 2.25 gives 3 and 2.0 stays 2.
	 */
	private int ceilToInt(float f) {
		int i = (int)f;
		if (f > i) {
			i++;
		}
		return i;
	}
	
	/**
	 * 创建默认分片
	 */
	private TransferStats[] createPieces(int fi) {
		TransferStats[] pgs;
		FileEntry fe = info.items[fi];
		if (fe.size != 0) {
			int pieceCount = 1;
			// count is ceil(ceil(size / 1 MiB) / 4). A 3 MiB file gives 3 / 4 rounded up to 1; a
			// file of 10 MiB plus one byte gives 11 / 4 rounded up to 3.
			int count = ceilToInt(ceilToInt(fe.size / 1048576f) / 4f);
			long capacity;
			
			if (count > 1) {
				capacity = (long)(fe.size / 1f) & ~0xFFFFFL;
			}
			else {
				capacity = 1024*1024*4;
				pieceCount = count;
			}
			pgs = new TransferStats[pieceCount];
			
			long offset = 0;
			// totalBytes holds a piece's start offset and startTime its byte length. Offsets
			// advance by capacity, and the last piece takes whatever remains of fe.size.
			for (int i = 0; i < pieceCount; i++) {
				pgs[i] = new TransferStats(fi);
				pgs[i].kind = i;
				if (i < pieceCount - 1) { 
					pgs[i].totalBytes = offset;
					pgs[i].startTime = capacity;
					offset += capacity;
				}
				else {
					pgs[i].totalBytes = offset;
					pgs[i].startTime = fe.size - offset;
				}
				Log.i("RecvTaskManager", "Original " + i + ": " + pgs[i].toString());
			}
		}
		else {
			// An empty file still gets one zero-length piece, so every file has at least one
			// entry.
			pgs = new TransferStats[1];
			pgs[0] = new TransferStats(fi);
			pgs[0].totalBytes = 0;
			pgs[0].startTime = 0;
		}
		
		return pgs;
	}
	
	/**
	 * 从配置文件读取传输的分片状态，重构传输状态数组
	 */
	private TransferStats[] loadPieces(int index, File cfg) {
		FileEntry fe = info.items[index];
		ArrayList<String> array = new ArrayList<String>();
        TransferStats[] pgs = null;

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(cfg));

            String text;
            while((text = reader.readLine()) != null){
            	array.add(text);
            }
            
            pgs = new TransferStats[array.size()];
            
            for (int i = 0; i < array.size(); i++) {
            	pgs[i] = new TransferStats(array.get(i));
            	pgs[i].state = index;
            	pgs[i].kind = i;
            	if (pgs[i].totalBytes + pgs[i].startTime > fe.size) {
            		pgs[i].startTime = fe.size - pgs[i].totalBytes;
            		Log.i("RecvTaskManager", "TransInfo is fixed.");
            	}
            	Log.i("RecvTaskManager", "get TransInfo CFG: " + pgs[i].toString());
            }
            
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return null;
        } catch (IOException e){
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e1) {
                	e1.printStackTrace();
                }
            }
        }
        
        return pgs;
    }

	/**
	 * 根据传输的分片状态，保存配置文件
	 */
	public void savePieces(int state) {
		if (state < info.items.length) {
			FileEntry entry = info.items[state];
			if (entry.getStatus() == 100 || entry.getStatus() == 0) {
				return;
			}
			File file = new File(entry.path + ".!p");
			if (!file.exists()) {
				return;
			}
			BufferedWriter writer = null;
			TransferStats[] pgs = pieces[state];
			try {
				File conf = new File(entry.path + ".!p!");
				if (conf.exists()) {
					conf.delete();
				}
				writer = new BufferedWriter(new FileWriter(conf));
				for (int i = 0; i < pgs.length; i++) {
					TransferStats ts = pgs[i];
					// Pieces with no length are not written, so a reload only brings back ranges
					// that still have a length.
					if (ts.startTime == 0){
						continue;
					}
					writer.write(ts.kind + ":" + ts.state 
							+ ":" + (ts.totalBytes + ts.endTime) + ":"
							+ (ts.startTime - ts.endTime) + "\r\n");
				}
			} catch (FileNotFoundException e){
				e.printStackTrace();
			} catch (IOException e){
				e.printStackTrace();
			} finally {
				if (writer != null){
					try {
						writer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 得到文件下载摘要信息
	 */
	public String getSummary() {
		String summary = "";
		for (int i = 0; i < info.items.length; i++)  {
			FileEntry entry = info.items[i];
			long needs = 0;
			for (int j = 0; j < pieces[i].length; j++) {
				needs += pieces[i][j].startTime;
			}
			entry.offset = needs;
			summary += i + ":" + needs;
			if (i < info.items.length - 1) {
				summary += "|";
			}
			Log.i("RecvTaskManager", entry.name + "totally needs " + needs + "bytes.");
		}
		return summary;
	}
	
	/**
	 * 创建分片任务，启动传输
	 */
	public boolean startDownload(int index) {
		ReceiveTask w = null;
		TransferStats[] pgs = pieces[index];
		for (int i = 0; i < pgs.length; i++) {
			w = acquireWorker();
			w.setFileInfo(pgs[i]);
		}
		try{
			executor.execute(w);
		}
		catch(RejectedExecutionException e) {
			Log.i("RecvTaskManager", "Execution of thread is rejected.");
		}
		return true;
	}
	
	/**
     * 取得可用工作对象。
     */
	private ReceiveTask acquireWorker() {
		int i;
		ReceiveTask w = null, target = null;
		// Prefers an empty slot, then an idle worker, else the one with the fewest bytes left.
		// Newly created tasks skip the wait for a previous run.
		for (i = 0; i < workers.length; i++) {
			w = workers[i];
			if (w == null) {
				w = new FileRecvTask(info);
				workers[i] = w;
				break;
			}
			if (w.fileInfo.startTime == 0) {
				w.await();
				target = w;
				break;
			}
			if (target != null) {
				target = target.fileInfo.startTime <= w.fileInfo.startTime ? target : w;
			}
			else {
				target = w;
			}
			if (i == workers.length - 1) {
				target.await();
			}
		}
		// Returns w when the loop ended early on an empty or idle slot, otherwise the worker with
		// the fewest bytes left, already awaited.
		return i < workers.length ? w : target;
	}
	
	/**
	 * 取消所有未关闭的工作任务
	 */
	public void cancelAll() {
		for (int i = 0; i < workers.length; i++) {
			ReceiveTask w = workers[i];
			if (w == null) {
				break;
			}
			if (!w.isClosed()) {
				w.cancel();
			}
			workers[i] = null;
		}
	}
	
	/**
	 * 完成单个文件传输
	 */
	public void finishFile(FileEntry fileEntry) {
		File temp = new File(fileEntry.path + ".!p");
		if (fileEntry.offset > 0) {
			temp.renameTo(new File(fileEntry.path));
		}
		else {
			temp.delete();
		}
		File conf = new File(fileEntry.path + ".!p!");
		conf.delete();
	}
}
