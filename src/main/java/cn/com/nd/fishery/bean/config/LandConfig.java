/*
 * Reads the experience level and gold needed to dig one pond from a Config row. Only these two
 * columns become fields, though KEYS also lists LandID.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 开垦池塘的条件。KEYS[0] 是池塘号；前 6 个池塘一开始就是开垦好的，所以表从 7 号池塘开始按号排列。
 */
public class LandConfig {
    public static final ConfigType TYPE = ConfigType.LAND;
    public static final String[] KEYS = {"LandID", "ExpLevel", "Money"};

    public int explevel;
    public int money;

    public LandConfig(Config c) {
        explevel = Utils.getInteger(c.getValue("ExpLevel"), 0);
        money = Utils.getInteger(c.getValue("Money"), 0);
    }
}
