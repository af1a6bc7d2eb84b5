package cn.com.nd.game.frame.app;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the ActivityEx in front, set in onResume and cleared in onPause; null between activities.
 */
public class ApplicationEx extends Application{
	private Activity curActivtiy;

	public Activity getCurrentActivity() {
		return curActivtiy;
	}

	public void setCurrentActivity(Activity curActivtiy) {
		this.curActivtiy = curActivtiy;
	}

}
