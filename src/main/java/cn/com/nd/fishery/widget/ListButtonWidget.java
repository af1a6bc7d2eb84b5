/*
 * Draws a button whose area is split into a rows×cols grid, with a string resource centred in each
 * cell and an optional bitmap at each cell's top-left. Item i goes to column i % cols and row i /
 * cols, filled row by row. setSplit must run before draw, because the cell sizes come from the
 * inherited width and height minus the padding.
 */
package cn.com.nd.fishery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.Farm;

public class ListButtonWidget extends ButtonWidget {
	public int[] stringList; // 字符串
	private int[] bitmapList;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int paddTop;
	int paddBottom;
	int paddLeft;
	int paddRight;

	public ListButtonWidget(Context con, int bitmapResId) {
		this(con, bitmapResId, true);
	}

	public ListButtonWidget(Context con, int bitmapResId, boolean visible) {
		super(bitmapResId, visible);
	}

	@Override
	public void setSplit(int rows, int cols) {
		setSplit(rows, cols, 0, 0, 0, 0);
	}

	public void setSplit(int rows, int cols, int paddTop, int paddBottom,
			int paddLeft, int paddRight) {
		this.paddTop = paddTop;
		this.paddBottom = paddBottom;
		this.paddLeft = paddLeft;
		this.paddRight = paddRight;
		this.rows = rows;
		this.cols = cols;
		// Width 300 with 10 px padding on each side and 4 columns gives (300-20)/4 = 70 px cells;
		// integer division drops the remainder, and zero rows or cols would divide by zero.
		splitWidth = (width - paddLeft - paddRight) / cols;
		splitHeight = (height - paddTop - paddBottom) / rows;
	}

	/**
	 * Entries are string resource ids, resolved through the Farm context at each draw.
	 */
	public void setStringList(int[] list, int textSize, int textColor) {
		this.stringList = list;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	public void setItemBackground(int[] itemBitmap) {
		this.bitmapList = itemBitmap;
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		// The base button is drawn even when hidden; only the grid content is skipped.
		if (!visible) {
			return;
		}
		if (stringList != null) {
			for (int i = 0; i < stringList.length; i++) {
				// Item 5 with 4 columns lands in column 1, row 1: its text centre x is x +
				// splitWidth/2 + paddLeft + splitWidth.
				c.drawText(Farm.getContext().getString(stringList[i]), x
						+ splitWidth / 2 + paddLeft + (i % cols) * splitWidth, y
						+ splitHeight / 2 + paddTop + (i / cols) * splitHeight, paint);
			}
		}
		// Bitmaps are drawn after the text, so they paint over it.
		if (bitmapList != null) {
			for (int i = 0; i < bitmapList.length; i++) {
				Bitmap b = Images.loadBitmap(bitmapList[i]);
				if (b != null) {
					c.drawBitmap(b, x + paddLeft + (i % cols) * splitWidth, y + paddTop
							+ (i / cols) * splitHeight, null);
				}
			}
		}

	}
}
