/*
 * Draws a chosen rectangle of one bitmap at the top-left of the canvas at its original size; at
 * first the whole bitmap is drawn. The bitmap must be non-null, since its size is read during
 * construction.
 */
package cn.com.nd.fishery.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PartDrawable extends Drawable {
	private Paint paint = new Paint();
	private Rect desRect;
	private Rect srcRect;
	private Bitmap bitmap;

	public PartDrawable(Bitmap bitmap) {
		this.init(bitmap);
	}

	private void init(Bitmap bitmap) {
		this.bitmap = bitmap;
		desRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		srcRect = new Rect(desRect);
	}

	/**
	 * For (10, 20, 30, 40) the source becomes left 10, top 20, right 40, bottom 60 and the
	 * destination 0,0 to 30,40, so the part is drawn without scaling.
	 */
	public void setDrawRect(int x, int y, int width, int height) {
		srcRect.left = x;
		srcRect.top = y;
		srcRect.right = x + width;
		srcRect.bottom = y + height;
		desRect.right = width;
		desRect.bottom = height;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, srcRect, desRect, paint);
	}

	/**
	 * Alpha and color filters are ignored; draw always uses the default paint.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
