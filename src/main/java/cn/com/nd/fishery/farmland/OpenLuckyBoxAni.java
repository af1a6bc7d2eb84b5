package cn.com.nd.fishery.farmland;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.Farm;

/**
 * 打开幸运宝箱的动画：宝箱在屏幕中间左右摇晃、越变越大。每画一次计数加一，
 * 池塘界面在计数到 13 时去开宝箱。
 */
public class OpenLuckyBoxAni {
    private final Bitmap box = Images.loadBitmap(R.drawable.lucky_box, true);
    private final Matrix matrix = new Matrix();
    private int count;

    public void draw(Canvas c, int dx, int dy) {
        float scale = 1 + count * 0.15f;
        matrix.setTranslate(-box.getWidth() / 2f, -box.getHeight() / 2f);
        matrix.postRotate(count % 2 == 0 ? -10 : 10);
        matrix.postScale(scale, scale);
        matrix.postTranslate(Farm.getScreenWidth() / 2f + dx, Farm.getScreenHeight() / 2f + dy);
        c.drawBitmap(box, matrix, null);
        count++;
    }

    public int getCount() {
        return count;
    }
}
