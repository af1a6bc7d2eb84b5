/*
 * A TabWidget that gives zero-width tabs the full width when its strip is vertical, and that ends
 * its own drawing pass early. dispatchDraw raises checkStack, and check() makes any getChildAt
 * call traced close beneath that dispatchDraw throw AbortDrawException, which dispatchDraw then
 * swallows. Outside drawing, getChildAt behaves as in TabWidget apart from the flag test.
 */
package cn.com.nd.fishery.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

public class CulTabWidget extends TabWidget {
	private boolean checkStack;

	public CulTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CulTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CulTabWidget(Context context) {
		super(context);
		init();
	}

	protected void init() {

	}

	protected boolean isVertical() {
		return getOrientation() == TabWidget.VERTICAL;
	}

	@Override
	public void addView(View child) {
		// Only vertical strips change. A child whose width is 0 becomes FILL_PARENT so it spans
		// the strip, and children without layout params pass through untouched.
		if (isVertical()) {
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params != null) {
				if (params.width == 0) {
					params.width = ViewGroup.LayoutParams.FILL_PARENT;
				}
			}
		}
		super.addView(child);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		try {
			checkStack = true;
			// Whatever super draws before its first nearby getChildAt call stays on the canvas.
			// From that call on the pass stops, and the catch discards the exception.
			super.dispatchDraw(canvas);
		} catch (AbortDrawException e) {
		}
		// Clearing the flag after the pass lets later getChildAt calls skip the stack walk.
		checkStack = false;
	}

	@Override
	public View getChildAt(int index) {
		check();
		return super.getChildAt(index);
	}

	/**
	 * Throws AbortDrawException if this class's dispatchDraw is among the top six stack frames while the
	 * flag is set. Calls outside drawing only pay for the flag test.
	 */
	private void check() {
		if (checkStack) {
			Throwable t = new Throwable();
			StackTraceElement[] traces = t.getStackTrace();
			if (traces != null) {
				// Walking only the top six frames limits the match to calls made directly or
				// nearly directly from dispatchDraw, not ones buried deep in other drawing code.
				int j = Math.min(6, traces.length);
				for (int i = 0; i < j; i++) {
					if (traces[i] != null
							&& "dispatchDraw".equals(traces[i].getMethodName())) {
						if (getClass().getName().equals(
								traces[i].getClassName())) {
							throw new AbortDrawException();
						}
					}
				}
			}
		}
	}

	private static class AbortDrawException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
