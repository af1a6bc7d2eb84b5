/*
 * Dog food row: only the shared pet and shop columns, which KEYS lists for reading.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.fishery.definition.ConfigType;

/**
 * 狗粮。
 */
public class DogFoodConfig extends PetConfig {
    public static final ConfigType TYPE = ConfigType.DOG_FOOD;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay", "Depict", "ExpTime"};

    public DogFoodConfig(Config c) {
        super(c);
    }
}
