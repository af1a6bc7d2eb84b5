/*
 * Keeps a fish's status values and draws them as a rounded panel of up to four text lines above
 * the fish image. setStatus turns relative growth times into an absolute ripe time, so draw can
 * show a live countdown on each call.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.com.nd.fishery.definition.GrowingStatus;

/**
 * 鱼的状态面板，画在鱼的上方：鱼名和第几季、生长阶段、离成熟还有多久（成熟后是产量和剩余），说明。
 */
public class CropInfoWidget {
    /** 生长阶段 1-6 的名字 */
    private static final String[] STAGES = {"", "襁褓", "幼年", "少年", "青年", "成熟", "枯萎"};
    private static final int PADDING = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imageSize;
    private String name = "";
    private int curGen;
    private int growStatus;
    /** 成熟的时刻（毫秒） */
    private long ripeAt;
    private String remark;
    private int fruitNum, remainNum;

    public CropInfoWidget(int textSize) {
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        // Mostly opaque white background behind the text.
        bgPaint.setColor(0xE0FFFFFF);
    }

    /**
     * 鱼图的宽度，面板按它居中。
     */
    public void setImageSize(int size) {
        imageSize = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * current 是这一季从开始到进入当前阶段的秒数，nextStatusTime 是到下一阶段还要的秒数，
     * ripetime 和 reripetime 是第一季和以后各季长成的秒数。
     */
    public void setStatus(int curGen, int growStatus, float current, int nextStatusTime,
                          int ripetime, int reripetime, String remark, int width) {
        this.curGen = curGen;
        this.growStatus = growStatus;
        this.remark = remark;
        imageSize = width;
        // 第一季四个阶段平分 ripetime；以后各季从青年阶段直接长到成熟
        int total = curGen > 1 ? reripetime : ripetime;
        // Worked case, first season: ripetime 400, current 100 and nextStatusTime 50 give
        // nextStart 200 and ripeAt now + (50 + 400 - 200) s = now + 250 s; later seasons reduce to
        // now + nextStatusTime.
        float nextStart = curGen > 1 ? total : current + ripetime / 4f;
        ripeAt = System.currentTimeMillis() + (long) ((nextStatusTime + total - nextStart) * 1000);
    }

    public void setFruit(int fruitNum, int remainNum) {
        this.fruitNum = fruitNum;
        this.remainNum = remainNum;
    }

    public void draw(Canvas c, int x, int y) {
        // Out-of-range status values give an empty stage line, which draw then skips.
        String stage = growStatus > 0 && growStatus < STAGES.length ? STAGES[growStatus] : "";
        String state;
        if (growStatus >= GrowingStatus.JIE_GUO.value) {
            state = "产量" + fruitNum + "，剩余" + remainNum;
        } else {
            // Clamped at 0 once the ripe time has passed; 125 s shows as 2 min 5 s.
            long s = Math.max(0, (ripeAt - System.currentTimeMillis()) / 1000);
            state = "还要" + s / 60 + "分" + s % 60 + "秒成熟";
        }
        String[] lines = {name + "（第" + curGen + "季）", stage, state, remark};
        float w = 0;
        // Only non-empty lines count towards the panel width and height, so a missing stage or
        // remark leaves no gap.
        int n = 0;
        for (String l : lines) {
            if (l != null && l.length() > 0) {
                w = Math.max(w, paint.measureText(l));
                n++;
            }
        }
        float lineHeight = paint.getFontSpacing();
        float h = n * lineHeight + 2 * PADDING;
        float left = x + imageSize / 2f - w / 2 - PADDING;
        // 面板不出屏幕的左右两边
        Rect screen = c.getClipBounds();
        // Example: with a 0..480 clip and a 100 px wide panel, left 420 becomes 380 and left -10
        // becomes 0; a panel wider than the clip starts at its left edge.
        left = Math.max(screen.left, Math.min(left, screen.right - w - 2 * PADDING));
        float top = y - h;
        c.drawRoundRect(new RectF(left, top, left + w + 2 * PADDING, y), 4, 4, bgPaint);
        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float base = top + PADDING - paint.ascent();
        for (String l : lines) {
            if (l != null && l.length() > 0) {
                c.drawText(l, left + PADDING, base, paint);
                base += lineHeight;
            }
        }
    }
}
