/*
 * Dog stick row: only the shared pet and shop columns, which KEYS lists for reading.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.fishery.definition.ConfigType;

/**
 * 打狗棒。
 */
public class DogStickConfig extends PetConfig {
    public static final ConfigType TYPE = ConfigType.DOG_STICK;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay", "Depict", "ExpTime"};

    public DogStickConfig(Config c) {
        super(c);
    }
}
