/*
 * Draws a notice bitmap with a message on it for 2 s after setMessage, at the set position plus
 * the draw offsets. The box size comes from the notice bitmap, and the x position is clamped so
 * the bitmap stays within the game map width.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.screen.GameScreenConfig;
import cn.com.nd.game.frame.view.IDraw;

public class MessageWidget extends Widget implements IDraw {
	private static final int DELAY = 2000;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bg;
	private boolean visible;
	private String message;
	private int padding = 2;
	private long startTime;
	private int x, y;
	private int width, height;
	private GameScreenConfig gameScreenConfig;

	public MessageWidget(int width, int textSize ) {
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		bg = Images.loadBitmap(R.drawable.notice,true);
		// The bitmap size sets the text layout area that drawText receives.
		this.width = bg.getWidth();
		this.height = bg.getHeight();
		visible = true;

		gameScreenConfig = Farm.getScreenConfig();
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setMessage(String msg) {
		this.message = msg;
		startTime = System.currentTimeMillis();
	}

	public void draw(Canvas g, int dx, int dy) {
		if (visible && message != null) {
			if ((System.currentTimeMillis() - startTime) <= DELAY) {
				int xD = x + dx;
				int yD = y + dy;
				// x is clamped at both ends: with a 480 px map and a 200 px notice, xD 350 becomes
				// 280; y is not clamped.
				if (xD < 0) {
					xD = 0;
				}
				if (gameScreenConfig != null) {
					if (xD > gameScreenConfig.getGameMapDefWidth()
							- bg.getWidth()) {
							xD = gameScreenConfig.getGameMapDefWidth()
									- bg.getWidth();
					}
				}
				g.drawBitmap(bg, xD, yD, null);
				drawText(g, paint, xD, yD, width, height, padding, message);
			}
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public int getHeight() {
		return bg.getHeight();
	}
	public int getWidth() {
		return bg.getWidth();
	}
	@Override
	public void draw(Canvas c) {
		// Draws with zero offsets.
		draw(c,0,0);
	}
}
