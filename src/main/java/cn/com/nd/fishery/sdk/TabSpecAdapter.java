/*
 * Sets a tab's indicator to a View when a TabSpec4 instance can be loaded by name, and falls back
 * to the text label otherwise. The loaded instance is cached in the static field. The SDK version
 * string is parsed with a default of 4; versions below 4 skip loading. A failed load is retried on
 * the next call, since instance stays null.
 */
package cn.com.nd.fishery.sdk;

import android.os.Build;
import android.view.View;
import android.widget.TabHost;

import cn.com.nd.android.util.Utils;

public class TabSpecAdapter {
	public static TabSpecAdapter instance;

	public static TabHost.TabSpec setIndicatorView(TabHost.TabSpec tab, View view, String text) {
		int version = Utils.getInteger(Build.VERSION.SDK, 4);

		if (version >= 4 && instance == null) {
			try {
				instance = (TabSpecAdapter) Class.forName(
						"cn.com.nd.fishery.sdk.TabSpec4").newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (instance != null) {
			instance.setIndicator(tab, view);
		} else {
			tab.setIndicator(text);
		}

		return tab;
	}

	// 以下方法需要子类覆盖
	public void setIndicator(TabHost.TabSpec tab, View view) {

	}

}
