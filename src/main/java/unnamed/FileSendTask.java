/*
 * Base for a task that streams a memory-mapped file range over one socket channel and reports to
 * the sender's message hub. A subclass prepares fileItem, transferInfo, progressStep and
 * mappedBuffer. run then writes the buffer until no bytes remain, posting progress and errors as
 * TCP messages. cancel and closeResources shut the socket and file once, and the sender's
 * progressPending flag, shared by its tasks, throttles progress posts.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class FileSendTask extends ConditionGate {
    protected FileSender sender;
    protected P2PHandler messageHub;
    protected Peer peer;

    protected SocketChannel socketChannel;
    protected SelectionKey selectionKey;

    protected String logTag = "SendTask V";
    protected int taskType = 0;

    protected RandomAccessFile file = null;
    protected FileChannel fileChannel = null;
    protected MappedByteBuffer mappedBuffer = null;
    protected BufferedInputStream inputStream = null;
    protected BufferedOutputStream outputStream = null;
    protected BufferedInputStream bufferedInput = null;

    protected FileEntry fileItem;
    protected TransferStats transferInfo;
    protected long lastProgress;
    protected int progressStep;

    protected boolean closed = false;
    private boolean finished;
    private Thread workerThread = null;

    public FileSendTask(FileSender sender, SocketChannel socketChannel) {
        this.sender = sender;
        this.messageHub = sender.messageHub;
        this.peer = this.sender.peer;
        this.socketChannel = socketChannel;
    }

    protected void setTaskType(int type) {
        taskType = type;
        // Appends the type to the log tag, so type 2 logs as "SendTask V2".
        logTag += taskType;
    }

    @Override
    public void run() {
        super.pause();

        // Kept so cancel can interrupt this thread while the loop runs.
        workerThread = Thread.currentThread();
        finished = false;
        while(!finished) {
            if(Thread.interrupted()) {
                closeResources();
                break;
            }
            int nWrite = 0;
            try {
                nWrite = this.socketChannel.write(mappedBuffer);
            } catch(IOException e) {
                Log.e(logTag, "发生IO错误");
                this.postTcpMessage(1005, null);
                this.closeResources();
                break;
            }

            // endTime counts bytes sent so far, startTime the bytes still left and totalBytes the
            // file position reached; a 4096-byte write moves each by 4096.
            transferInfo.endTime += nWrite;
            transferInfo.startTime -= nWrite;
            transferInfo.totalBytes += nWrite;
            if(transferInfo.startTime == 0) {
                finished = true;
                try {
                    file.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                file = null;
            }
            // Posts progress after more than progressStep new bytes or at the end; while an
            // earlier post is pending only the final one goes out, and the manager clears
            // progressPending when a type 7, subtype 4 message reaches it.
            if((transferInfo.endTime - lastProgress) > progressStep || finished) { // update progress
                lastProgress = transferInfo.endTime;

                if(!sender.progressPending || finished) {
                    sender.progressPending = true;
                    this.postTcpMessage(4, transferInfo);
                }
            }
        }

        this.peer.restartTimeout();
        // Thread.interrupted clears the flag, so this only sees an interrupt that arrived after
        // the loop's last check.
        if(Thread.interrupted()) {
            closeResources();
        }
        super.resume();
    }

    public void cancel() {
        // An interrupt lets the running loop close resources on its own thread; with no live
        // worker they are closed here.
        if(workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
        }
        else {
            closeResources();
        }
    }

    protected synchronized void  closeResources() {
        // The closed flag makes repeat calls do nothing, so cancel and a failing loop can both
        // call it.
        if(!closed) {
            if(socketChannel != null && socketChannel.isOpen()) {
                try {
                    socketChannel.socket().close();
                    socketChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public int processMessage(String message) {
        Log.d(logTag, "processIPMSG() must be override.");
        return -1;
    }

    public void postTcpMessage(int subtype, Object obj) {
        PeerData peerData = new PeerData(this.peer, obj);
        // Nothing is sent once the task is closed, which is why every failure path posts before
        // calling closeResources.
        if(!closed) {
            this.messageHub.sendSelf(subtype, 7, 4, peerData);
        }
    }

    public void setSelectionKey(SelectionKey key) {
        selectionKey = key;
    }
}
