/*
 * Custom view that draws a pannable, scalable game scene in three layers and turns taps into click
 * callbacks. draw shifts the canvas by the pan offset and scales it, paints the background and the
 * bottom and main IDraw lists, then restores and paints the float list in plain screen space.
 * Dragging moves the pan offset within the scaled background's bounds, and that size is recomputed
 * lazily when the background, scale or scale mode changes. A thread started by startAnimation
 * requests a repaint about every 80 ms until exit.
 */
package cn.com.nd.game.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.nd.android.util.Log;
import cn.com.nd.android.util.Motion;
import cn.com.nd.android.util.Utils;

import java.util.ArrayList;

/**
 * 游戏View
 * <p/>
 * 功能：图层绘制，点选，拖拽
 * 
 * 
 */
public class GameView extends View implements Runnable {
    
    public static final int SCALE_NO = 0;// 不缩放
    public static final int SCALE_FILL_FIT_MIN_AXIS = 1; // 最小轴平铺填充

	ArrayList<IDraw> bottomList = new ArrayList<IDraw>(); // 底层
	ArrayList<IDraw> drawList = new ArrayList<IDraw>();
	ArrayList<IDraw> floatList = new ArrayList<IDraw>(); // 在地图层的上面一层要被单独绘制出来
	
	ArrayList<IClick> clickList = new ArrayList<IClick>();
	ArrayList<IClick> floatClickList = new ArrayList<IClick>();
	
	private Bitmap mBackground;
	/**
	 * Cached scaled background size, read through getGameWidth/Height, which first recompute it
	 * when invalidateGameBound is set.
	 */
	private int backgroundWidth; // 根据拉伸系数，计算出虚拟的背景宽高
	private int backgroundHeight;
	/**
	 * Volatile because the repaint thread reads these while the UI thread writes them.
	 */
	private volatile boolean isRunning;
	private volatile Thread thread;

    private boolean isPause = false;

    private int mScaleFlag = SCALE_FILL_FIT_MIN_AXIS;
    /**
     * Dirty flag for the cached game size, cleared once onMeasureBackground has run.
     */
    private boolean invalidateGameBound = false; 

	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setBackground(Bitmap background){
	    // Null clears the size at once; a different bitmap only marks the size dirty, to be
	    // recomputed on the next draw or size query.
	    if(background == null){
            backgroundWidth = 0;
            backgroundHeight = 0;
            mBackground = null;
	    }else{
        	if (mBackground != background) {
                invalidateGameBound = true;
            }
            mBackground = background;
	    }
	}

    public void setScaleAxis(float scaleX,float scaleY){
        // Non-positive factors become 1, so setScaleAxis(0, 2) stores 1 and 2; this keeps the
        // divisions by scale in onTouchEvent away from zero.
        if (scaleY <= 0f) {
            scaleY = 1f;
        }
        
        if (scaleX <= 0f) {
            scaleX = 1f;
        }
        
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        
        invalidateGameBound = true;
    }
    
    /**
     * 设置拉伸方式
     *
     * 设置是否缩放，SCALE_NO不缩放,SCALE_FILL_FIT_MIN_AXIS为最小方向平铺缩放
     * @param mScaleFlag
     */
    @Deprecated
    public void setScaleFlag(int mScaleFlag) {
        if(mScaleFlag != this.mScaleFlag){
            invalidateGameBound = true;
        }
        this.mScaleFlag = mScaleFlag;
    }

    public int getScaleFlag(){
        return mScaleFlag;
    }
    
    @Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		// Translate comes before scale, so a game point gx lands on screen at moveX + gx * scaleX,
		// and the pan offset is in screen pixels.
		canvas.translate(moveX, moveY);
        canvas.scale(scaleX, scaleY);
        
		// 绘制背景图片
        onDrawBackground(mBackground, canvas);
        
		// 绘制iDraw接口层
		if (bottomList != null) {
			for (IDraw draw : bottomList) {
				draw.draw(canvas);
			}
		}
		if (drawList != null) {
			for (IDraw draw : drawList) {
				draw.draw(canvas);
			}
		}
		
		// Restored before the float list, so those items ignore pan and scale.
		canvas.restore();
		
		if(floatList!=null){
			for(IDraw draw:floatList){
				draw.draw(canvas);
			}
		}
	}
	
	/**
	 * Returns false without starting a second thread while one is marked running.
	 */
	public boolean startAnimation(){
		if(isRunning){
			return false;
		}else{
			isRunning = true;
			(thread = new Thread(this)).start();
			return true;
		}
	}
	
	/**
	 * Repaints about every 80 ms from a background thread, hence postInvalidate; pause skips
	 * frames but keeps the thread alive. A thread that a later startAnimation replaced ends.
	 */
	public void run(){
		while(isRunning && thread == Thread.currentThread()){
			int sleepTime = 80;
			Utils.sleep(sleepTime);
			if (!isPause) { 
				repaint();
			}
		}
	}
	
	public final void pause(){
		isPause = true;
		onPause();
	}
	
	public final void resume(){
		isPause = false;
		onResume();
	}
	
	/**
	 * Clearing isRunning ends the repaint loop after its current sleep, and a later startAnimation
	 * can start a new thread.
	 */
	public final void exit() {
		isPause = true;
		isRunning = false;
		onExit();
	}
	
	public boolean isPause(){
		return isPause;
	}
	
	public boolean isRunning(){
		return isRunning;
	}

	/**
	 * Runs on the repaint thread, so onBeforeRepaint is off the UI thread, and postInvalidate is
	 * used because invalidate belongs to the UI thread.
	 */
	void repaint(){
		onBeforeRepaint();
		
		postInvalidate();
	}
	
	/**
	 * 临时停止
	 */
	protected void onPause(){}
	
	protected void onResume(){}
	
	protected void onExit(){}
	
	protected void onBeforeRepaint(){}
	
	/**
	 * This is where draw refreshes the cached game size; an override that drops the
	 * onMeasureGameBound call leaves that to getGameWidth/Height.
	 */
	protected void onDrawBackground(Bitmap background,final Canvas canvas){
		onMeasureGameBound();
        if(background!=null){
            canvas.drawBitmap(background, 0, 0, null);
        }
	}
	
	public void cleanDraws(){
		if(drawList!=null){
			drawList.clear();
		}
	}
	
	public void removeDraw(IDraw draw){
		if(drawList!=null){
			drawList.remove(draw);
		}
	}
	
	public void addIDraw(IDraw draw){
		if(drawList==null){
			drawList = new ArrayList<IDraw>();
		}
		drawList.add(draw);
	}
	
	public void addFloatDraw(IDraw draw){
		if(floatList==null){
			floatList = new ArrayList<IDraw>();
		}
		floatList.add(draw);
	}
	public void removeFloatDraw(IDraw draw){
		if(floatList!=null){
			floatList.remove(draw);
		}
	}
	
	public void addIClick(IClick iClick){
		clickList.add(iClick);
	}
	
	public void addBottomDraw(IDraw draw) {
		if (bottomList == null) {
			bottomList = new ArrayList<IDraw>();
		}
		bottomList.add(draw);
	}
	
	public void removeBottomDraw(IDraw draw) {
		if (bottomList != null) {
			bottomList.remove(draw);
		}
	}
	
	public void addFloatClick(IClick iClick){
		floatClickList.add(iClick);
	}
	
	public final int getGameWidth(){
		onMeasureGameBound();
		return backgroundWidth;
	}
	
	public final int getGameHeight(){
		onMeasureGameBound();
		return backgroundHeight;
	}

    // 滚动、拉伸参数
    private float moveX;// 屏幕x偏移距离
    private float moveY;// 屏幕y偏移距离
	private Motion motion = new Motion();

    private float scaleX = 1;// X轴拉伸系数
    private float scaleY = 1;// Y轴拉伸系数
    
    /**
     * Overrides View's own scale properties to return this view's game scale, which
     * onMeasureBackground reads.
     */
    @Override
    public float getScaleX(){
        return scaleX;
    }
    
    @Override
    public float getScaleY(){
        return scaleY;
    }

	@Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Read before motion takes this event, so the drag delta below is measured from the
        // previous position.
        final float lastX = motion.getLastX();
        final float lastY = motion.getLastY();

        motion.onTouch(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (motion.slightlyMoved() && motion.moved()) {
                    // The pan offset is clamped to [min(0, viewWidth - gameWidth), 0]. With a 480
                    // px view and an 800 px game, moveX stays in [-320, 0]. With a 400 px game the
                    // lower clamp gives 80, which the later check turns back to 0, pinning a
                    // smaller game to the left edge.
                    moveX += (int) event.getX() - lastX;
                    moveY += (int) event.getY() - lastY;
                    if (moveX > 0) {
                        moveX = 0;
                    }
                    if (moveY > 0) {
                        moveY = 0;
                    }
                    if (moveX < getWidth() - getGameWidth()) {
                        moveX = getWidth() - getGameWidth();
                    }
                    if (moveY < getHeight() - getGameHeight()) {
                        moveY = getHeight() - getGameHeight();
                    }

                    if(moveX > 0){
                        moveX = 0;
                    }

                    if(moveY > 0){
                        moveY = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Float handlers get screen coordinates divided by scale, and the first one
                // returning true stops the search, so map handlers are then skipped.
                if (motion.isClick()) {
                    boolean fired = false;

                    int x = (int) (motion.getLastX());
                    int y = (int) (motion.getLastY());
                    // 优先判断浮层点击
                    int gameX = (int) (motion.getLastX() / scaleX);
                    int gameY = (int) (motion.getLastY() / scaleY);
                    for (IClick iClick : floatClickList) {
                        if (iClick.click(gameX, gameY, x, y, IClick.LAYER_FLOAT)) {
                            fired = true;
                            break;
                        }
                    }
                    // 判断游戏图层点击
                    if (!fired) {
                    	// Map coordinates remove the pan first: a tap at x 300 with moveX -100 and
                    	// scaleX 2 gives sx 400 and gx (300 + 100) / 2 = 200.
                    	x = (int) (motion.getLastX() - moveX);
                    	y = (int) (motion.getLastY() - moveY);
                    	
                        gameX = (int) ((motion.getLastX() - moveX) / scaleX);
                        gameY = (int) ((motion.getLastY() - moveY) / scaleY);
                        for (IClick iClick : clickList) {
                            if (iClick.click(gameX, gameY, x, y, IClick.LAYER_MAP)) {
                                fired = true;
                                break;
                            }
                        }
                        motion.reset();
                    }
                }
                break;
           
        }

		// Returning true for every event keeps the whole gesture coming to this view.
		return true;
	}
	
	protected void onMeasureGameBound(){
		if(invalidateGameBound){
		    Log.e("onMeasureGameBound");
		    onMeasureBackground(mScaleFlag);
            invalidateGameBound = false;
		}
	}
    
    /**
     * 计算背景宽高
     */
    private void onMeasureBackground(int scaleFlag) {
        // Any other flag value leaves the cached size as it was.
        switch (scaleFlag) {
            case SCALE_NO:
                if (mBackground != null) {
                    backgroundWidth = mBackground.getWidth();
                    backgroundHeight = mBackground.getHeight();
                }else{
                    backgroundWidth = 0;
                    backgroundHeight = 0;
                }
                break;
                
            case SCALE_FILL_FIT_MIN_AXIS:
                if (mBackground != null) {
                    float gameWidth = getScaleX() * mBackground.getWidth();
                    float gameHeight = getScaleY() * mBackground.getHeight();

                    // Ceiling of each scaled side: 101 px at scale 1.25 is 126.25, truncated to
                    // 126 with remainder 0.25, so 127. A side that truncates to 0 stays 0, since a
                    // float modulo 0 is NaN and NaN > 0 is false.
                    backgroundWidth = (int) gameWidth;
                    backgroundHeight = (int) gameHeight;

                    if (gameWidth % backgroundWidth > 0) {
                        backgroundWidth += 1;
                    }
                    if (gameHeight % backgroundHeight > 0) {
                        backgroundHeight += 1;
                    }
                }else{
                    backgroundWidth = 0;
                    backgroundHeight = 0;
                }
                break;
        }
    }
}
