/*
 * Animates one guard dog from a sprite sheet made of a row of square frames, each size pixels
 * wide. setMoveArea fixes the walking range and ground line. Each draw call advances step, moves
 * the dog one pixel unless it is giddy or hungry, picks a frame, and then draws a status mark or,
 * when selected, the name.
 */
package cn.com.nd.fishery.pet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;

/**
 * 一只看守鱼塘的狗：在遛狗区里左右来回走。狗的图是一排正方形的帧。
 * 被打晕了头上冒星星（giddy），饿了（Hp 为 0）头上冒 hungry，这两种时候都不走。
 */
public class PetGuardWidget {
    /**
     * Number of draw calls that each animation frame and each mark image is held for.
     */
    private static final int HOLD = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FarmPet pet;
    private final Bitmap image;
    private final int size;
    private int left, right;
    /**
     * x −1 means not yet placed; draw returns early until setMoveArea sets a position.
     */
    private int x = -1, y;
    private boolean toLeft = Math.random() < 0.5;
    private boolean giddy;
    private int step;

    public PetGuardWidget(FarmPet pet) {
        this.pet = pet;
        image = Images.loadBitmap(ItemType.DOG.value, pet.getImageID());
        size = DogConfig.getFrameImageWidth(image);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 3f);
    }

    public FarmPet getPet() {
        return pet;
    }

    /**
     * 换成服务器新给的这只狗的数据。
     */
    void setPet(FarmPet pet) {
        this.pet = pet;
    }

    public String getPetId() {
        return pet.getID();
    }

    public boolean isGiddy() {
        return giddy;
    }

    public void setGiddy(boolean giddy) {
        this.giddy = giddy;
    }

    public boolean isHungry() {
        return pet.getHp() <= 0;
    }

    /**
     * 狗在 left..right 之间走，脚踩在 bottom 上。
     */
    void setMoveArea(int left, int top, int right, int bottom) {
        this.left = left;
        // Subtracting size keeps the whole sprite inside the area: left 100, right 400 and size 80
        // let x run from 100 to 320. Math.max stops right from dropping below left when the area
        // is narrow.
        this.right = Math.max(left, right - size);
        y = bottom - size;
        // Only a dog outside the new range, including an unplaced one at −1, gets a random spot,
        // so existing dogs keep walking from where they were.
        if (x < this.left || x > this.right) {
            x = this.left + (int) (Math.random() * (this.right - this.left));
        }
    }

    boolean inRange(int x, int y) {
        return x >= this.x && x < this.x + size && y >= this.y && y < this.y + size;
    }

    void draw(Canvas c, boolean selected) {
        if (x < 0) {
            return;
        }
        step++;
        if (!giddy && !isHungry()) {
            x += toLeft ? -1 : 1;
            if (x <= left || x >= right) {
                // Turns around at either edge: at x >= right it starts heading left, and at x <=
                // left it heads right.
                toLeft = x > left;
            }
        }
        int frames = Math.max(1, image.getWidth() / size);
        // With 3 frames, steps 0–3 show frame 0, steps 4–7 frame 1 and steps 8–11 frame 2, then it
        // repeats.
        int f = step / HOLD % frames;
        c.drawBitmap(image, new Rect(f * size, 0, f * size + size, size),
                new Rect(x, y, x + size, y + size), null);
        int mark = 0;
        // Giddy takes priority over hungry, and either mark hides the selected name.
        if (giddy) {
            mark = step / HOLD % 2 == 0 ? R.drawable.giddy_1 : R.drawable.giddy_2;
        } else if (isHungry()) {
            mark = step / HOLD % 2 == 0 ? R.drawable.hungry_1 : R.drawable.hungry_2;
        }
        if (mark != 0) {
            Bitmap b = Images.loadBitmap(mark, true);
            c.drawBitmap(b, x + (size - b.getWidth()) / 2, y - b.getHeight(), null);
        } else if (selected && pet.getName() != null) {
            c.drawText(pet.getName(), x + size / 2f, y - paint.descent(), paint);
        }
    }
}
