/*
 * A rectangle at x, y, its size usually taken from its bitmap, that draws itself, tests hits and,
 * once split, maps a hit to a grid cell.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.com.nd.fishery.definition.Images;
import cn.com.nd.game.frame.view.IDraw;

/**
 * 一张图片做成的按钮（或没有图片的点击区域）。setSplit 把它分成 rows 行 cols 列的格子，
 * getRange 返回点中的格子编号（行 * cols + 列），例如工具栏。看不见时不响应点击。
 */
public class ButtonWidget implements IDraw {
    protected Bitmap image;
    protected int x, y, width, height;
    protected boolean visible = true;
    protected int rows = 1, cols = 1, splitWidth, splitHeight;

    public ButtonWidget() {
    }

    /**
     * 没有图片的点击区域，大小用 setWidth/setHeight 设置。
     */
    public ButtonWidget(boolean visible) {
        // Width and height stay 0 until set, so inRange is false until then.
        this.visible = visible;
    }

    public ButtonWidget(int resId) {
        this(resId, true);
    }

    public ButtonWidget(int resId, boolean visible) {
        this(resId, visible, false);
    }

    public ButtonWidget(int resId, boolean visible, boolean cache) {
        setImage(Images.loadBitmap(resId, cache));
        this.visible = visible;
    }

    /**
     * 换图片，控件大小跟着图片变。
     */
    public void setImage(Bitmap image) {
        this.image = image;
        // A null image leaves the old size in place.
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    /**
     * 换头像图片，控件大小不变（drawHead 把图片缩放到控件大小）。
     */
    public void changePic(int resId) {
        // Unlike setImage, this keeps the size, so draw uses the new bitmap's own size while
        // inRange keeps the old one.
        image = Images.loadBitmap(resId);
    }

    public void setSplit(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        // Cell sizes come from the current width and height, so call this after the image or size
        // is set; integer division drops the remainder.
        splitWidth = width / cols;
        splitHeight = height / rows;
    }

    /**
     * 点中的格子编号，行 * cols + 列；没有分格时是 0。
     */
    public int getRange(int x, int y) {
        // Example: width 203 and cols 4 give splitWidth 50; a tap 201 px in gives 4, clamped to
        // column 3 so the leftover pixels join the last cell.
        int col = splitWidth > 0 ? Math.min((x - this.x) / splitWidth, cols - 1) : 0;
        int row = splitHeight > 0 ? Math.min((y - this.y) / splitHeight, rows - 1) : 0;
        // With 2 rows and 4 columns, row 1 column 2 is cell 6.
        return row * cols + col;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 按地图（背景）上的坐标放置。
     */
    public void setOPosition(int x, int y) {
        setPosition(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean inRange(int x, int y) {
        // Half-open box: x + width itself is outside.
        return visible && x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
    }

    public void draw(Canvas c) {
        if (visible && image != null) {
            c.drawBitmap(image, x, y, null);
        }
    }

    /**
     * 画头像：图片缩放到控件的大小。
     */
    public void drawHead(Canvas c) {
        if (visible && image != null) {
            c.drawBitmap(image, null, new Rect(x, y, x + width, y + height), null);
        }
    }
}
