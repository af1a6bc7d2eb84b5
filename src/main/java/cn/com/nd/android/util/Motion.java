/*
 * Tracks one touch gesture from the MotionEvents passed to onTouch. It keeps the down event, the
 * latest event, and the largest x and y offsets from the down point. The query methods then
 * classify the gesture as a click, a flip or a move in one of four directions, counting only
 * events whose down time matches the recorded down. Every event of a gesture must go through
 * onTouch before a query, and reset readies the instance for reuse.
 */
package cn.com.nd.android.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用来判断触摸动作的工具做。 注意，以下方法有一些可能抛出异常： {@link #getDirection()}
 * 
 */
public class Motion {
	public static final int IGNORE_MOVE = 30;

	public static final int FLIP_MOVE = 70;

	/**
	 * 30度
	 */
	public static final int DEGREE = 30;
	/**
	 * 70 * tan(30°) is about 40.4, truncated to 40, so a flip of at least 70 px must keep its
	 * vertical drift under 40 px.
	 */
	public static final int FLIP_MAX_Y_DISTANCE = (int) (FLIP_MOVE * Math
			.tan(DEGREE * Math.PI / 180));

	private float maxXDistance;
	private float maxYDistance;
	private Action downAction = new Action();
	private Action lastAction = new Action();

	static class Action {
		int action;
		float x, y;
		long downTime;
		long eventTime;

		void update(MotionEvent ev) {
			this.action = ev.getAction();
			this.x = ev.getX();
			this.y = ev.getY();
			this.downTime = ev.getDownTime();
			this.eventTime = ev.getEventTime();
		}

		/**
		 * 计算两个事件坐标的距离
		 */
		float distance(Action action) {
			// Measuring an action against itself gives -1 rather than 0.
			if (action == this) {
				return -1;
			}
			return (float) Math.sqrt((x - action.x) * (x - action.x) + (y - action.y) * (y - action.y));
		}

		boolean isSameMotion(Action action) {
			// Needs a recorded down (reset sets downTime to 0) from the same gesture. The two
			// actions must not both be ACTION_DOWN, so nothing counts until a move or up follows
			// the down.
			return (downTime != 0 && downTime == action.downTime && (this.action != MotionEvent.ACTION_DOWN || action.action != MotionEvent.ACTION_DOWN));
		}

		void reset() {
			this.downTime = 0;
		}
	}

	public void onTouch(MotionEvent event) {
		// The latest event is stored first so the move/up branch can compare it with the down.
		lastAction.update(event);
		int et = event.getAction();
		if (et == MotionEvent.ACTION_DOWN) {
			downAction.update(event);
			maxXDistance = 0;
			maxYDistance = 0;
		} else if (et == MotionEvent.ACTION_MOVE || et == MotionEvent.ACTION_UP) {
			if (downAction.isSameMotion(lastAction)) {
				// Maxima are kept rather than the final offset, so a finger that wanders off and
				// comes back still counts as moved.
				maxXDistance = Math.max(maxXDistance, Math.abs(lastAction.x - downAction.x));
				maxYDistance = Math.max(maxYDistance, Math.abs(lastAction.y - downAction.y));
			}
		}
	}

	/**
	 * 指示当前时间是否为点击事件。 使用up事件的坐标与down事件坐标相减比较。
	 * 
	 * 1. 默认距离为30，可以修改。 2. 为了避免某些手机不回发ACTION_MOVE事件优化的判断。 3. 新增时间判断：若down事件跟up事件时间大于1s（假设到了action
	 * up才判断是否为【单击】，也是浪费资源的）。
	 * 
	 */
	public boolean isClick() {
		if (lastAction.action != MotionEvent.ACTION_UP || !downAction.isSameMotion(lastAction)) {
			return false;
		}
		// A press held over 1000 ms is not a click even without movement. For example, down at
		// (100,100) and up at (120,110) after 500 ms gives maxima of 20 and 10, both within 30, so
		// it is a click.
		if (lastAction.eventTime - downAction.downTime > 1000) {
			return false;
		}
		return maxXDistance <= IGNORE_MOVE && maxYDistance <= IGNORE_MOVE;
	}

	/**
	 * 反馈角度。 不是同一次触摸时返回-1。
	 */
	public float getDegree() {
		if (!downAction.isSameMotion(lastAction)) {
			return -1;
		}
		// Screen y grows downward, so atan gives -90..90 and the quadrant fixes bring it to 0..360
		// clockwise. For a move 10 right and 10 up, atan(-1) = -45, plus 360 is 315, and 360 - 315
		// gives 45. A purely vertical move divides by zero; atan(-infinity) = -90, plus 360 is
		// 270, so straight up ends at 90.
		float offsetX = lastAction.x - downAction.x;
		float offsetY = lastAction.y - downAction.y;
		double degree;

		if (Math.abs(offsetY) < 0.5) {
			if (offsetX >= 0) {
				degree = 0;
			} else {
				degree = 180;
			}
		} else {
			degree = Math.atan(offsetY / offsetX) * 180 / Math.PI;
			if (offsetY >= 0 && offsetX < 0) {
				degree += 180;
			} else if (offsetY < 0 && offsetX >= 0) {
				degree += 360;
			} else if (offsetY < 0 && offsetX < 0) {
				degree += 180;
			}
		}
		// 右方向为0度，逆时针递增：上为90度，左为180度，下为270度
		degree = 360 - degree;

		if (degree < 0 || degree > 360) {
			throw new RuntimeException("invalid degree: " + degree);
		}
		return (float) degree;
	}

	public float getDownX() {
		return downAction.x;
	}

	public float getDownY() {
		return downAction.y;
	}

	public float getLastX() {
		return lastAction.x;
	}

	public float getLastY() {
		return lastAction.y;
	}

	/**
	 * 获取移动方向的常量。
	 */
	public int getDirection() {
		// Outside one gesture getDegree returns -1, which maps to -1 here.
		float degree = getDegree();
		return getDirection(degree);
	}

	/**
	 * 获取移动方向的常量。
	 */
	public int getDirection(float degree) {
		// Within 30 of 0/360 maps to FOCUS_RIGHT, 150..210 to FOCUS_LEFT, 60..120 to FOCUS_UP, and
		// 240..300 to FOCUS_DOWN. Gaps, exact bounds and -1 all return -1.
		if (degree >= 0) {
			if (degree < DEGREE || degree > 360 - DEGREE) {
				return View.FOCUS_RIGHT;
			}
			if (degree < 7 * DEGREE && degree > 5 * DEGREE) {
				return View.FOCUS_LEFT;
			}
			if (degree < 4 * DEGREE && degree > 2 * DEGREE) {
				return View.FOCUS_UP;
			}
			if (degree < 10 * DEGREE && degree > 8 * DEGREE) {
				return View.FOCUS_DOWN;
			}
		}
		return -1;
	}

	/**
	 * 判读移动方向是否为direction
	 */
	public boolean isDirection(int direction) {
		// False when there is no matching down or when the gesture is a click.
		return !downAction.isSameMotion(lastAction)
				|| isClick() ? false : (direction == getDirection());
	}

	/**
	 * 实例不会删除，重新开始调用该方法，重复使用。
	 */
	public void reset() {
		downAction.reset();
		lastAction.reset();
		maxXDistance = 0;
		maxYDistance = 0;
	}

	/**
	 * 一个flip 必须：有FLIP_MOVE以上的移动距离，由FLIP_MAX_Y_DISTANCE限制弯曲度。
	 */
	public boolean flip() {
		// Unlike isClick, this does not check down times; it relies on the maxima being cleared at
		// each down and on reset. A 100 px swipe with 20 px of drift passes: 100 >= 70, 20 < 40,
		// and the distance is about 102 > 70.
		return maxXDistance >= FLIP_MOVE
				&& maxYDistance < FLIP_MAX_Y_DISTANCE
				&& lastAction.distance(downAction) > FLIP_MOVE;
	}

	public boolean moved() {
		return maxXDistance > IGNORE_MOVE || maxYDistance > IGNORE_MOVE;
	}

	public boolean slightlyMoved() {
		// Integer division makes this threshold 15.
		return maxXDistance > IGNORE_MOVE / 2 || maxYDistance > IGNORE_MOVE / 2;
	}
}
