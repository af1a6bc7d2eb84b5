/*
 * Lays a star-level bitmap and a star-fish icon with its count side by side. The strip is either
 * drawn in place or rendered into a new bitmap of exactly its size. setStartLevel must be called
 * before size or contents mean anything; until then both parts are null and the width is 0.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.game.frame.view.IDraw;

/**
 * 星级：星级图片，后面是星级鱼的图标和条数。星级为 0 时只画星级鱼。
 */
public class StartLevelWidget implements IDraw {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int x;
    private int y;
    private Bitmap star;
    private Bitmap starFish;
    private String count;

    public StartLevelWidget() {
        starFish = Images.loadBitmap(R.drawable.starfish, true);
        paint.setColor(0xFFFFFFFF);
        // The text is two thirds of the icon's height.
        paint.setTextSize(starFish.getHeight() * 2 / 3f);
    }

    public void setStartLevel(int level, int starFishCount) {
        star = Images.loadStarLVBitmap(level);
        // A zero or negative count hides both the icon and the text. A positive count is written
        // as ×N.
        count = starFishCount > 0 ? "×" + starFishCount : null;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        int w = star == null ? 0 : star.getWidth();
        if (count != null) {
            // Width adds up the parts from left to right; the text width is truncated to whole
            // pixels.
            w += starFish.getWidth() + (int) paint.measureText(count);
        }
        return w;
    }

    public int getHeight() {
        // Height is that of the taller part, counting the icon only when it is shown.
        return Math.max(star == null ? 0 : star.getHeight(), count == null ? 0 : starFish.getHeight());
    }

    public void draw(Canvas canvas) {
        draw(canvas, x, y);
    }

    private void draw(Canvas canvas, int left, int top) {
        if (star != null) {
            canvas.drawBitmap(star, left, top, null);
            left += star.getWidth();
        }
        if (count != null) {
            canvas.drawBitmap(starFish, left, top, null);
            // The baseline sits at three quarters of the icon height, beside the icon.
            canvas.drawText(count, left + starFish.getWidth(), top + starFish.getHeight() * 3 / 4f, paint);
        }
    }

    /**
     * 把星级画成一张图，没有可画的东西时返回 null。
     */
    public Bitmap getDrawBitmap() {
        // An empty strip gives null, since Bitmap.createBitmap rejects a width of zero.
        if (getWidth() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn at 0,0 of the new bitmap, not at the widget's own position.
        draw(new Canvas(b), 0, 0);
        return b;
    }
}
