/*
 * Draws a bite image at a fixed position for 1.5 seconds after startBite, shaking it sideways.
 * Before startBite, startTime is 0, so the elapsed time far exceeds SHOW and nothing is drawn.
 */
package cn.com.nd.fishery.pet;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 在好友的鱼塘捕鱼时被狗咬了：咬人的狗的咬痕图在屏幕上抖一会儿。
 */
public class PetBiteWidget {
    private static final long SHOW = 1500;
    private Bitmap image;
    private int x, y;
    private long startTime;

    public void setOPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void startBite() {
        startTime = System.currentTimeMillis();
    }

    public void draw(Canvas c) {
        long t = System.currentTimeMillis() - startTime;
        if (image != null && t < SHOW) {
            // Alternates every 100 ms: 0–99 ms draws at x−3, 100–199 ms at x+3, and so on.
            int shake = t / 100 % 2 == 0 ? -3 : 3;
            c.drawBitmap(image, x + shake, y, null);
        }
    }
}
