/*
 * Mutable, serializable screen message with one of four type codes and text that can grow.
 * appendContent and cleanContent edit the content in place.
 */
package cn.com.nd.fishery.bean;

import java.io.Serializable;

public class ScreenMessage implements Serializable {
	public static final int TYPE_NOR = 0;
	public static final int TYPE_SYS = 1;
	public static final int TYPE_SRVR_TRM = 2;
	public static final int TYPE_FRND_TRM = 3;

	private static final long serialVersionUID = 1690170002669470850L;

	public ScreenMessage(int type, String content) {
		this.type = type;
		this.content = content;
	}

	/**
	 * A null appString is ignored unless content is null, in which case content becomes null
	 * again.
	 */
	public void appendContent(String appString) {
		if (this.content == null) {
			this.content = appString;
		} else if (appString != null) {
			this.content += appString;
		}
	}

	/**
	 * Sets content to null and returns true only if it held something, so a second call returns
	 * false.
	 */
	public boolean cleanContent() {
		boolean rtn = false;
		if (this.content != null) {
			this.content = null;
			rtn = true;
		}
		return rtn;
	}

	public int type;
	public String content;

	/**
	 * Same as calling the constructor, with no checks on the type or the text.
	 */
	public static ScreenMessage createMessage(int type, String messageString) {
		return new ScreenMessage(type, messageString);
	}
}
