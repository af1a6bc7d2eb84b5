/*
 * An ImageView whose image is a PartDrawable, optionally limited to a sub-rectangle of the bitmap.
 */
package cn.com.nd.fishery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.nd.fishery.bean.PartDrawable;

/**
 * 只显示图片的一部分（例如狗的动画图里的第一帧）的 ImageView。
 */
public class PartBitmapView extends ImageView {

    public PartBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Bitmap bitmap) {
        setImageDrawable(new PartDrawable(bitmap));
    }

    public void setDrawable(Bitmap bitmap, Rect part) {
        PartDrawable d = new PartDrawable(bitmap);
        // The rectangle is passed as origin plus size: Rect(50, 0, 100, 40) becomes 50, 0, 50, 40.
        d.setDrawRect(part.left, part.top, part.width(), part.height());
        setImageDrawable(d);
    }
}
