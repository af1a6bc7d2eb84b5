/*
 * Loading overlay shown as a separate application window through WindowManager rather than inside
 * a layout. The view is inflated once and added only when not already showing, and the waiting
 * flag records that it is attached so hide removes it only then. wait runs a task on a new thread
 * and hides the overlay afterwards through a Handler message.
 */
package cn.com.nd.game.frame.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;

/**
 * 全局透明耗时等待框
 * <p/>
 * 
 * 
 */
public class Waiting {

	private View waitView;
	private boolean waiting;
	private boolean blur;
	private Context context;
	private WindowManager windowManager;
	private int tipResId;
	private Handler handler;
	
	public Waiting(Context c) {
		this.context = c;
		this.blur = false;
		this.waiting = false;
		this.windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
	}

	public void wait(final Runnable runnable) {
		if (runnable != null) {
			if(handler == null){
				// The no-argument Handler binds to the calling thread's Looper, so wait must be
				// called from a thread that has one, such as the main thread.
				handler = new Handler() {
					public void handleMessage(Message msg) {
						hideWaiting();
					}
				};
			}
			
			showWaiting();
			new Thread() {
				public void run() {
					// Drops a hide still pending from an earlier task so it cannot close the
					// overlay shown for this one.
					handler.removeMessages(0);
					// Errors from the task are swallowed so the hide message is sent either way.
					try {
						runnable.run();
					} catch (Throwable e) {
					}
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}
	
	public synchronized void showWaiting(){
		showWaiting(tipResId);
	}

	public synchronized void showWaiting(int strResId) {
		try{
			if (!waiting) {
				if (waitView == null) {
					waitView = LayoutInflater.from(context).inflate(R.layout.waiting_layout, null);
				}
				
				// A non-positive id leaves the label with its previous text.
				if(strResId>0){
					((TextView) waitView.findViewById(R.id.identify_label)).setText(strResId);
				}
				
				// By default the overlay neither takes focus nor receives touches, so input passes
				// to the activity below; blur replaces these flags entirely.
				int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
				if (blur) {
					flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
				}
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						flags, PixelFormat.TRANSLUCENT);
				windowManager.addView(waitView, lp);
				this.waiting = true;
			}
		}catch(Throwable e){
		}
	}

	public synchronized void hideWaiting() {
		try {
			if (waiting && waitView != null) {
				windowManager.removeView(waitView);
			}
			// If removeView throws, this line is skipped, the flag stays set and the error is
			// logged.
			this.waiting = false;
		} catch (Throwable e) {
			Log.e(e);
		}
	}

	public Waiting setBlur(boolean blur) {
		this.blur = blur;
		return this;
	}
	
	public Waiting setTipResource(int r) {
		this.tipResId = r;
		return this;
	}

	public boolean isWaiting() {
		return waiting;
	}
}
