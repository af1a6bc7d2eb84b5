/*
 * Prop row: Commodity reads the shop columns, then the constructor adds Type and the Effect text.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 道具：饲料、喇叭卡、装饰背景、抽奖宝箱等。Type 是 ItemType 的值。
 */
public class PropConfig extends Commodity {
    public static final ConfigType TYPE = ConfigType.PROP;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay", "Type", "Effect"};

    public String effect; // 功效说明
    private int type;

    public PropConfig(Config c) {
        super(c);
        // A missing Type gives the fallback 0, which matches no ItemType value.
        type = Utils.getInteger(c.getValue("Type"), 0);
        effect = c.getValue("Effect");
    }

    public int getType() {
        return type;
    }
}
