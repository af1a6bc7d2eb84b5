/*
 * Holds the activity currently resumed; ActivityEx sets it on resume and clears it to null on
 * pause.
 */
package cn.com.nd.game.frame.app;

import android.app.Activity;
import android.app.Application;

public class ApplicationEx extends Application{
	private Activity currentActivity;

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

}
