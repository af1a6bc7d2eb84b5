/*
 * Flower row: Commodity reads every column, so this class adds only the table type and its KEYS.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.fishery.definition.ConfigType;

/**
 * 花，只有商品共有的列。
 */
public class FlowerConfig extends Commodity {
    public static final ConfigType TYPE = ConfigType.FLOWER;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay"};

    public FlowerConfig(Config c) {
        super(c);
    }
}
