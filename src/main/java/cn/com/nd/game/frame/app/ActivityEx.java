/*
 * Base activity that runs fullscreen without a title bar unless asked otherwise. While resumed, it
 * records itself as the application's current activity. It routes clicks on chosen views to its
 * own onClick and exposes a lazily created Waiting overlay.
 */
package cn.com.nd.game.frame.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import cn.com.nd.game.frame.view.Waiting;

public abstract class ActivityEx extends Activity implements OnClickListener{
	
	private Waiting waiting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleStyle();
	}
	
	/**
	 * Overload for subclasses to call from their own onCreate; passing true keeps the title bar
	 * and the normal window.
	 */
	protected void onCreate(Bundle savedInstanceState,boolean useTitle) {
		super.onCreate(savedInstanceState);
		if(!useTitle){
			setTitleStyle();
		}
	}
	
	/**
	 * Must run before setContentView, since Android rejects window features requested after
	 * content is added.
	 */
	private void setTitleStyle(){
		// 去掉标题栏，即不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Requires the application class to be ApplicationEx, or the cast throws; onPause clears the
	 * reference again.
	 */
	@Override
	protected void onResume() {
		((ApplicationEx)getApplication()).setCurrentActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		((ApplicationEx)getApplication()).setCurrentActivity(null);
		super.onPause();
	}

	/**
	 * 根据resid，设置View能被点击
	 * @param resids
	 */
	protected void setClickable(int... resids) {
		// Ids not found in the current layout are skipped.
		for (int i = 0; i < resids.length; i++) {
			View view = findViewById(resids[i]);
			if (view != null)
				view.setOnClickListener(this);
		}
	}
	
	public Waiting getWaiting(){
		if(waiting == null){
			waiting = new Waiting(this);
		}
		return waiting;
	}
	
	public void showWaiting(){
		getWaiting().showWaiting();
	}
	
	public void showWaiting(int resid){
		getWaiting().showWaiting(resid);
	}
	
	public void showWaiting(Runnable runnable) {
		getWaiting().wait(runnable);
	}
	
	/**
	 * Shows only when not already waiting; the blur setting stays on the shared Waiting for later
	 * calls.
	 */
	public void showWaiting(boolean blur){
		if(!getWaiting().isWaiting()){
			getWaiting().setBlur(blur).showWaiting();
		}
	}
	
	public void hideWaiting(){
		if(waiting != null){
			waiting.hideWaiting();
		}
	}

}
