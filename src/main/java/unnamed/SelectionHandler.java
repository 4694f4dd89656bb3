package unnamed;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;

/**
 * Socket Selector事件的处理接口。
 * 
 */
interface SelectionHandler {
	
	/**
	 * 处理连接建立之前事件的操作。被选择的Key必须是ServerSocketChannel。
	 */
	public void onAccept(SelectionKey key) throws IOException;
	
	/**
	 * 处理接收通道准备事件的操作。
	 */
	public void onRead(SelectionKey key) throws IOException;
	
	/**
	 * 处理发送通道准备事件的操作。被选择的Key必须是SocketChannel。
	 */
	public void onWrite(SelectionKey key) throws ClosedChannelException;

}
