/*
 * A food pellet that draw both paints at its current position and then moves down by SINK pixels.
 * Callers read getY and getHeight to decide when it has left the screen, and setX and setY let
 * them move it.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.game.frame.view.IDraw;

/**
 * 撒进水里的一粒鱼食，每画一次往下沉一点；沉出屏幕后由池塘界面拿掉。
 */
public class FoodWidget implements IDraw {
    /**
     * Pixels moved per draw. From y = 100, the pellet is at 110 after five draws.
     */
    private static final int SINK = 2;
    private final Bitmap image;
    private int x, y;

    public FoodWidget(int x, int y) {
        this.x = x;
        this.y = y;
        image = Images.loadBitmap(R.drawable.fishfood, true);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void draw(Canvas c) {
        c.drawBitmap(image, x, y, null);
        // The pellet moves after it is painted, so the first frame shows it at the y given to the
        // constructor.
        y += SINK;
    }
}
