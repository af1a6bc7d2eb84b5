/*
 * A base class giving subclasses a routine that draws wrapped text inside a box, breaking lines at
 * newlines and at the box width.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 画在游戏界面上的文字类控件的基类，位置和大小由子类自己保存。
 */
public class Widget {

    public Widget() {
    }

    /**
     * 在 (x, y, w, h) 的框里画文字：遇到 \n 换行，一行超过 w - 2 * padding 时折行；
     * 放不下的行不画（第一行总是画出来）。
     */
    protected void drawText(Canvas c, Paint p, int x, int y, int w, int h, int padding, String text) {
        float lineHeight = p.getFontSpacing();
        float baseLine = y + padding - p.ascent();
        // If the padding is half the width or more, maxWidth is 0 or less and lines are drawn
        // unbroken.
        int maxWidth = w - 2 * padding;
        for (String para : text.split("\n")) {
            int start = 0;
            do {
                int n = para.length() - start;
                if (maxWidth > 0) {
                    // breakText counts how many characters fit. At least one is taken, so a very
                    // narrow box still moves forward.
                    n = Math.max(1, p.breakText(para, start, para.length(), true, maxWidth, null));
                }
                // The second test holds for every line after the first, because the baseline only
                // grows. An empty paragraph still runs once and takes up a line.
                if (baseLine > y + h && baseLine > y + padding - p.ascent()) {
                    return;
                }
                c.drawText(para, start, Math.min(para.length(), start + n), x + padding, baseLine, p);
                baseLine += lineHeight;
                start += n;
            } while (start < para.length());
        }
    }
}
