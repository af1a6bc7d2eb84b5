/*
 * Shows the latest screen message in a box and drops it 5 s after the last text rebuild. addText
 * queues a message, truncating long content; with MAX 1, a new message replaces the old one. draw
 * removes the oldest message once DELAY has passed, rebuilds text when changed is set, and renders
 * it with the inherited drawText. The methods that touch the queue are synchronized on the widget.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.com.nd.fishery.bean.ScreenMessage;

import java.util.LinkedList;

public class MaqueeTextWidget extends Widget {
	/**
	 * Content longer than this is cut to its first 109 characters plus six dots: 150 characters
	 * become 115.
	 */
	public static int MAX_CHAR_NUM = 110;
	/**
	 * Margins that widen the touch area in inRange beyond the drawn box.
	 */
	private int extTop, extBottom, extLeft, extRight;

	private static final int MAX = 1;
	private int width;
	private int height;
	private int x;
	private int y;
	private ScreenMessage text;
	private boolean changed;
	private static final long DELAY = 5000;
	private long time;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LinkedList<ScreenMessage> texts = new LinkedList<ScreenMessage>();

	public MaqueeTextWidget(int textSize) {
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
	}

	public void setPosition(int width, int height, int x, int y) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public boolean inRange(int x, int y) {
		// Only the three message types tested here respond to touch, and the bounds are exclusive.
		if (text != null
				&& (text.type == ScreenMessage.TYPE_FRND_TRM
						|| text.type == ScreenMessage.TYPE_SRVR_TRM || text.type == ScreenMessage.TYPE_SYS)
				&& x > this.x - extLeft && y > this.y - extTop
				&& x < this.x + width + extRight && y < this.y + height
				+ extBottom) {
			return true;
		}
		return false;
	}

	public void setExtendReg(int extTop, int extBottom, int extLeft,
			int extRight) {
		this.extTop = extTop;
		this.extBottom = extBottom;
		this.extLeft = extLeft;
		this.extRight = extRight;
	}

	public synchronized void addText(String txt) {
		addText(ScreenMessage.createMessage(ScreenMessage.TYPE_NOR, txt));
	}
	
	public synchronized void addText(ScreenMessage msg) {
		// With MAX 1, any queued message is dropped before the new one is added.
		if (texts.size() >= MAX) {
			texts.poll();
		}
		String cont = msg.content;
		if (cont != null) {
			if (cont.length() > MAX_CHAR_NUM) {
				cont = cont.substring(0, MAX_CHAR_NUM - 1) + "......";
			}
			msg.content = cont;
		}
		texts.offer(msg);
		changed = true;
	}

	private synchronized void removeOldest() {
		texts.poll();
		changed = true;
	}

	/**
	 * The first queued message becomes text, and later ones are appended to that same object, each
	 * followed by a newline; an empty queue clears text. The timer restarts in both cases.
	 */
	private synchronized void updateText() {
		if (texts.size() <= 0) {
			text = null;
		}
		for (int i = 0, j = texts.size(); i < j; i++) {
			ScreenMessage sMsg = texts.get(i);
			if (i == 0) {
				text = sMsg;
			} else {
				text.appendContent(sMsg.content);
				text.appendContent("\n");
			}
		}
		time = System.currentTimeMillis();
		changed = false;
	}

	public void draw(Canvas c) {
		// time starts at 0, so nothing expires until the first rebuild.
		if (time > 0 && (System.currentTimeMillis() - time) > DELAY) {
			removeOldest();
		}
		if (text == null || changed) {
			updateText();
		}
		if (text != null && text.content != null) {
			drawText(c, paint, x, y, width, height, 0, text.content);
		}
	}

	public ScreenMessage getCurMsg() {
		return text;
	}
}
