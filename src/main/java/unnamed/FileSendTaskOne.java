/*
 * Prepares a whole-file send for a version 1 sender: it takes the file at the sender's current
 * index, maps it from offset 0 for its full size and sets a one percent progress step, after which
 * run streams it.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;

public class FileSendTaskOne extends FileSendTask {
    public FileSendTaskOne(FileSender sender, SocketChannel socketChannel) {
        super(sender, socketChannel);
        super.setTaskType(1);
    }

    public int openFile() {
        int ret = 1;

        FileSenderV1 senderV1 = (FileSenderV1)this.sender;
        transferInfo = new TransferStats(senderV1.currentFileIndex);

        this.fileItem = this.sender.fileItems[senderV1.currentFileIndex];
        // The offset is set to the full size and the mapped range runs from 0 to size, so run
        // sends the whole file.
        this.fileItem.offset = this.fileItem.size;
        transferInfo.startTime = this.fileItem.size;
        transferInfo.totalBytes = 0;
        lastProgress = 0;

        try {
            file = new RandomAccessFile(new File(this.fileItem.path), "r");
            fileChannel = file.getChannel();

            mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, transferInfo.totalBytes, transferInfo.startTime);

            progressStep = (int)(this.fileItem.size / 100.0f + 0.5) * 1; // 1%
        }
        catch(IOException e) {
            Log.e(logTag, "File Operation failed.");
            postTcpMessage(1007, null);
            closeResources();
            ret = 2;
        }
        // Returns 1 on success; on an IOException it posts 1007, closes the task and returns 2.
        return ret;
    }
}
