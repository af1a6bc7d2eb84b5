/*
 * Accepts the same position and draw calls as the other panels and ignores both, so callers can
 * treat it like them.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Canvas;

/**
 * 选鱼苗的面板。鱼苗是从常用道具面板里选的，所以它既不记位置也不画东西。
 */
public class PickSeedWidget {

    public void setOPosition(int x, int y) {
    }

    public void draw(Canvas c) {
    }
}
