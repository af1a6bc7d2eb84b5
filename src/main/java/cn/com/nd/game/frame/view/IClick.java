/*
 * Tap callback registered on GameView's float or map click list; the layer argument tells which
 * list called it.
 */
package cn.com.nd.game.frame.view;

public interface IClick {
	static final int LAYER_UNDEFINE = 0;
	static final int LAYER_FLOAT = 1;
	static final int LAYER_MAP = 2;
	
	/**
	 * gx,gy按缩放系数换算后的坐标点;
	 * sx,sy未缩放的坐标点;
	 * 
	 * @return true 已处理，停止向下层传递点击;false 继续交给下层点击处理
	 */
	public abstract boolean click(int gx,int gy,int sx,int sy,int layer);
}
