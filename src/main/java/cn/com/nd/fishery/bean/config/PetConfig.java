/*
 * Middle layer for dog, dog food and dog stick rows: after Commodity reads the shop columns, it
 * adds the Depict text and the ExpTime number.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;

/**
 * 狗、狗粮、打狗棒共有的列：Depict（说明）和 ExpTime（有效天数）。
 */
public abstract class PetConfig extends Commodity {
    private String depict;
    private int expTime;

    protected PetConfig(Config c) {
        super(c);
        depict = c.getValue("Depict");
        expTime = Utils.getInteger(c.getValue("ExpTime"), 0);
    }

    public String getDepict() {
        return depict;
    }

    public int getExpTime() {
        return expTime;
    }
}
