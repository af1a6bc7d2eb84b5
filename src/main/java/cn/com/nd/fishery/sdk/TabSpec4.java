/*
 * Sets a tab indicator from a custom View; TabSpecAdapter loads this subclass by name.
 */
package cn.com.nd.fishery.sdk;

import android.view.View;
import android.widget.TabHost;

/**
 * 需要 SDK 版本 4 及以上，否则初始化失败
 */
public class TabSpec4 extends TabSpecAdapter {
	@Override
	public void setIndicator(TabHost.TabSpec tab, View view) {
		tab.setIndicator(view);
	}
}
