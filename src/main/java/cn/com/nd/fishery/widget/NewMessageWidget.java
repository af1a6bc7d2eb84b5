/*
 * A blinking message icon with an optional red count beside it. It stays hidden and ignores taps
 * until setVisible(true). Its hit box uses the width and height set through the setters, not the
 * bitmap size, so those must be set for taps to register.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;

/**
 * 有新留言时闪烁的图标（new_message1/2 轮流画），点它打开留言。一开始看不见，
 * 提醒里有新留言时才显示；count 大于 0 时在图标旁写上条数。
 */
public class NewMessageWidget {
    /**
     * Half period of the blink in milliseconds: the shown frame flips every 500 ms.
     */
    private static final long BLINK = 500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private int x, y, width, height;
    private boolean visible;

    public NewMessageWidget(int count, int textSize) {
        this.count = count;
        paint.setTextSize(textSize);
        paint.setColor(Color.RED);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean inRange(int x, int y) {
        // A hidden icon never takes a tap. The box is half-open, so x == this.x + width is
        // outside.
        return visible && x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
    }

    public void draw(Canvas c) {
        if (visible) {
            // The count of whole 500 ms slices of wall-clock time, taken mod 2, picks the frame.
            // At 1200 ms the slice is 2, which is even, so new_message1 is drawn.
            int res = System.currentTimeMillis() / BLINK % 2 == 0 ? R.drawable.new_message1
                    : R.drawable.new_message2;
            Bitmap b = Images.loadBitmap(res, true);
            c.drawBitmap(b, x, y, null);
            if (count > 0) {
                // Subtracting the negative ascent puts the top of the text level with the top of
                // the icon, 2 pixels to its right.
                c.drawText(String.valueOf(count), x + b.getWidth() + 2, y - paint.ascent(), paint);
            }
        }
    }
}
