/*
 * A ButtonWidget that adds one centred line of text and a hit box that can grow on each side. It
 * reads the parent's visible, x, y, width and height fields.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片上居中写一行字的按钮；setExtendReg 可以把点击区域向四边放大。
 */
public class TextButtonWidget extends ButtonWidget {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    /**
     * Extra pixels added to each side of the hit box; all are zero until setExtendReg is called.
     */
    private int extTop, extBottom, extLeft, extRight;

    public TextButtonWidget(int resId) {
        super(resId);
    }

    public TextButtonWidget(int resId, boolean visible) {
        super(resId, visible);
    }

    public TextButtonWidget(int resId, boolean visible, boolean cache) {
        super(resId, visible, cache);
    }

    public void setText(String text, int textSize, int color) {
        this.text = text;
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The arguments come in the order top, bottom, left, right.
     */
    public void setExtendReg(int top, int bottom, int left, int right) {
        extTop = top;
        extBottom = bottom;
        extLeft = left;
        extRight = right;
    }

    @Override
    public boolean inRange(int x, int y) {
        // Example: a button at x 100, 50 wide, with left 10 and right 5, takes taps from 90 up to
        // but not including 155.
        return visible && x >= this.x - extLeft && x < this.x + width + extRight
                && y >= this.y - extTop && y < this.y + height + extBottom;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (visible && text != null) {
            // The baseline centres the text height on the button. With height 40, ascent -12 and
            // descent 3, it is y + 24.5.
            c.drawText(text, x + width / 2f, y + (height - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
