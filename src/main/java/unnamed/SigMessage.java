/*
 * Models one signalling message as colon-separated text: commandCode, timestamp, localIp, mac,
 * sequence, version, payload. serialize writes that order plus a trailing NUL, and the string
 * constructor reads it back.
 */
package unnamed;

import java.util.Date;

public class SigMessage {
	public int commandCode;
	public String localIp;

	public String mac; // 本机网址

	public int sequence;

	public int version; // 要匹配的指令版本
	public String timestamp; // 指令时间：精确到毫秒
	public String payload; // 其他确定的项目

	public SigMessage() {
		timestamp = currentTimestamp();
	}

	public SigMessage(String msgString) {
		// trim also removes the NUL that serialize appends. Fields past the sixth are rejoined
		// with colons, so "1:t:a:m:2:3:x:y" gives payload "x:y". Fewer than six fields throw.
		String[] strSet = msgString.trim().split(":");
		commandCode = Integer.parseInt(strSet[0]);
		timestamp = strSet[1];
		localIp = strSet[2];
		mac = strSet[3];
		sequence = Integer.parseInt(strSet[4]);
		version = Integer.parseInt(strSet[5]);
		if (strSet.length > 6) {
			payload = strSet[6];
		} else {
			payload = "null";
		}
		for (int i = 7; i < strSet.length; i++) {
			payload = payload + ":" + strSet[i];
		}
	}

	/**
	 * 将各字段串联为一个字符串消息文本
	 */
	public String serialize() {
		StringBuffer sbf = new StringBuffer();
		sbf.append(commandCode).append(":").append(timestamp).append(":")
				.append(localIp).append(":").append(mac).append(":")
				.append(sequence).append(":").append(version).append(":")
				.append(payload).append("\0");
		return sbf.toString();
	}

	private String currentTimestamp() {
		Date date = new Date();
		return Long.toString(date.getTime());
	}
}
