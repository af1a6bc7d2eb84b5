/*
 * A rising bubble animation driven only by draw calls; isBreak reports its phase from the same
 * step counter.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;

/**
 * 鱼吐的气泡：从鱼的位置往上冒，一边冒一边变大（bubble_1..3），最后 bubble_4 破掉。
 */
public class BubbleWidget {
    private static final int[] FRAMES = {R.drawable.bubble_1, R.drawable.bubble_2,
            R.drawable.bubble_3, R.drawable.bubble_4};
    /** 每张图画几次 */
    private static final int HOLD = 6;
    private int x, y;
    private int step;

    public BubbleWidget(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Canvas c, int dx, int dy) {
        // After 4 frames of 6 draws, 24 draws in all, the bubble stops drawing, having risen 48
        // px; dx and dy shift it without changing its own position.
        if (isBreak() != 3) {
            c.drawBitmap(Images.loadBitmap(FRAMES[step / HOLD], true), x + dx, y + dy, null);
            y -= 2;
            step++;
        }
    }

    /**
     * 0 还在往上冒，1 正在破，3 已经破掉了（FishWidget 见到 3 就丢掉这个气泡）。
     */
    public int isBreak() {
        // Steps 0-17 give 0, steps 18-23 (the last frame) give 1, and from step 24 on it gives 3.
        int frame = step / HOLD;
        if (frame >= FRAMES.length) {
            return 3;
        }
        return frame == FRAMES.length - 1 ? 1 : 0;
    }
}
