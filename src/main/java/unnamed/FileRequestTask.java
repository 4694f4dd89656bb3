/*
 * Serves a peer's request for part of one shared file. Incoming text is split into '\0'-terminated
 * messages, and a message with sequence 128 picks a file index and byte range and checks them
 * against the sender's file list. If the checks pass, that range is mapped read-only so the
 * inherited run loop can write it to the socket. Each failed check posts TCP message 1007 and
 * closes the task.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;

public class FileRequestTask extends FileSendTask {
    String pendingData = "";
    public FileRequestTask(FileSender sender, SocketChannel socketChannel) {
        super(sender, socketChannel);
        super.setTaskType(2);
    }

    @Override
    public int processMessage(String line) {
        // Text may arrive split across calls, so the unterminated tail stays in pendingData for
        // the next call.
        pendingData += line;

        boolean finished = false;
        int status = 0;

        while(true) { // each '\0'-terminated chunk is one message
            int markEnd = pendingData.indexOf('\0');
            if (markEnd == -1) {
                // Returns -1 only when this call found no complete message; otherwise the status
                // of the last message handled wins.
                status = (finished) ? status : -1;
                break;
            } else {
                String m = pendingData.substring(0, markEnd);
                pendingData = pendingData.substring(markEnd + 1);

                finished = true;
                status = handleMessage(new SigMessage(m));
            }
        }

        return status;
    }

    private int handleMessage(SigMessage msg) {
        int ret = -1;
        switch (msg.sequence) {
            case 128:
                transferInfo = new TransferStats(msg.payload);
                // The payload's state field is used as the file index, totalBytes as the start
                // offset and startTime as the number of bytes to send.
                if(transferInfo.state < 0 || transferInfo.state >= this.sender.fileItems.length) {
                    Log.e(logTag, "Invalid file index.");
                    super.postTcpMessage(1007, null);
                    closeResources();
                    ret = 2;
                    break;
                }
                this.fileItem = this.sender.fileItems[transferInfo.state];

                if(transferInfo.totalBytes < 0 || transferInfo.startTime < 0
                        || transferInfo.totalBytes > this.fileItem.size) {
                    Log.e(logTag, "Invalid transfer range.");
                    super.postTcpMessage(1007, null);
                    closeResources();
                    ret = 2;
                    break;
                }

                // A range running past the end is shortened: size 1000, offset 900 and length 200
                // give leftTime 100, so the length becomes 100 and the entry's offset drops by the
                // 100 cut bytes.
                if(transferInfo.startTime > this.fileItem.size - transferInfo.totalBytes) {
                    long leftTime = this.fileItem.size - transferInfo.totalBytes;
                    this.fileItem.offset -= transferInfo.startTime - leftTime;
                    transferInfo.startTime = leftTime;
                    Log.i(logTag, "TransInfo is fixed.");
                }
                Log.i(logTag, "Transfer info: " + transferInfo.toString());
                // An empty range is reported at once with message 4 and leaves ret at -1, so no
                // mapping is made.
                if(transferInfo.startTime == 0) {
                    this.postTcpMessage(4, transferInfo);
                }
                else {
                    // One percent of the size, rounded: 12345 bytes gives (int)(123.45 + 0.5) =
                    // 123 bytes between progress posts.
                    progressStep = (int) (this.fileItem.size / 100.0f + 0.5) * 1; // 1%
                    lastProgress = 0;
                    try {
                        file = new RandomAccessFile(new File(this.fileItem.path), "r");
                    } catch (FileNotFoundException e) {
                        Log.e(logTag, "File not found.");
                        super.postTcpMessage(1007, null);
                        closeResources();
                        ret = 2;
                        break;
                    }
                    fileChannel = file.getChannel();
                    try {
                        mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, transferInfo.totalBytes, transferInfo.startTime);
                        // ret 1 marks a successful mapping; every failure path returns 2.
                        ret = 1;
                    } catch (IOException e) {
                        Log.e(logTag, "File map failed.");
                        super.postTcpMessage(1007, null);
                        closeResources();
                        ret = 2;
                        break;
                    }
                }
                break;

            case 129:
                // Falls through to default, so this sequence only returns 2.
                ret = 2;

            default:
                break;
        }

        return ret;
    }
}
