/*
 * Reads one charm-level row from a Config; TYPE and KEYS name the table and the columns it uses.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 魅力等级。
 */
public class CharmConfig {
    public static final ConfigType TYPE = ConfigType.CHARM;
    public static final String[] KEYS = {"Level"};

    public int level;

    public CharmConfig(Config c) {
        // 0 is the fallback passed to Utils.getInteger.
        level = Utils.getInteger(c.getValue("Level"), 0);
    }
}
