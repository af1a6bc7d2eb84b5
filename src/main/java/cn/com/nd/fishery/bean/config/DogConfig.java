/*
 * Adds the HP column to the pet columns, plus a helper that measures one frame of a dog animation
 * strip.
 */
package cn.com.nd.fishery.bean.config;

import android.graphics.Bitmap;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 狗。HP 是狗的体力。
 */
public class DogConfig extends PetConfig {
    public static final ConfigType TYPE = ConfigType.DOG;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay", "Depict", "ExpTime", "HP"};

    public int hp;

    public DogConfig(Config c) {
        super(c);
        hp = Utils.getInteger(c.getValue("HP"), 0);
    }

    /**
     * 狗的图片是横排的一串动画帧，每帧是正方形，所以一帧的宽度等于图片的高度。
     */
    public static int getFrameImageWidth(Bitmap bitmap) {
        // Example: a strip 128 high and 512 wide gives 128, so it holds 4 frames.
        return bitmap.getHeight();
    }
}
