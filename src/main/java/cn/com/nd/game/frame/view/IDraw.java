/*
 * Drawing callback GameView calls for each item on its layer lists.
 */
package cn.com.nd.game.frame.view;

import android.graphics.Canvas;

public interface IDraw {
	public abstract void draw(Canvas canvas);
}
