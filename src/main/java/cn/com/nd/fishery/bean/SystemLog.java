/*
 * A system notice read from a flattened response through from. It exposes its fields and a display
 * text made of the formatted creation time, a newline and the message.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.android.util.Utils;

public class SystemLog implements BaseLog {

	private String id;
	private String title;
	private String msgContent;
	private String createTime;
	private int flag;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getFlag() {
		return flag;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Utils.formatTime(this.createTime));
		sb.append("\n");
		sb.append(msgContent);
		return sb.toString();
	}

	/**
	 * Keys are case-sensitive; absent keys leave the string fields null and flag at 0.
	 */
	public static SystemLog from(OperateResult r) {
		if (r == null) {
			return null;
		}
		SystemLog log = new SystemLog();
		log.id = r.get("ID");
		log.title = r.get("Title");
		log.msgContent = r.get("MsgContent");
		log.createTime = r.get("CreationTime");
		log.flag = r.getInt("Flag");
		return log;
	}

	/**
	 * logType is ignored; every type gets the same text as toString.
	 */
	@Override
	public String getDescription(int logType) {
		return toString();
	}

	/**
	 * Always 0 for system notices.
	 */
	@Override
	public int getUserId() {
		return 0;
	}

}
