/*
 * An ActivityEx whose click handler does nothing.
 */
package cn.com.nd.game.app;

import android.view.View;

import cn.com.nd.game.frame.app.ActivityEx;

public class GridActivity extends ActivityEx{
	
	@Override
	public void onClick(View v) {
		
	}
}
