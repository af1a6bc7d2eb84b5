package cn.com.nd.fishery.farmland;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;

/**
 * 池塘操作的动画：操作的图标出现在播放位置（图标的中心），慢慢往上飘，约一秒后消失。
 * 操作编号：0 清垃圾，1 赶鲨鱼，2 喂食，3 捕鱼，4 全收，5 放鱼苗，6 捞出鱼。
 */
public class OperatorAni {
    private static final int[] IMAGES = {R.drawable.oper_clean_rubbish, R.drawable.oper_clean_shark,
            R.drawable.oper_feed, R.drawable.oper_catch_fish, R.drawable.oper_catch_all,
            R.drawable.oper_put_fish, R.drawable.oper_fish_out};
    /** 动画的帧数，每次重画进一帧 */
    private static final int FRAMES = 12;
    private Bitmap image;
    private int x, y;
    private int frame = FRAMES;

    public void setOperator(int operId) {
        image = Images.loadBitmap(IMAGES[operId], true);
        frame = 0;
    }

    public void setPlayPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void nextFrame() {
        if (frame < FRAMES) {
            frame++;
        }
    }

    public void draw(Canvas c, int dx, int dy) {
        Bitmap b = image;
        if (b != null && frame < FRAMES) {
            c.drawBitmap(b, x + dx - b.getWidth() / 2, y + dy - b.getHeight() / 2 - frame * 2, null);
        }
    }
}
