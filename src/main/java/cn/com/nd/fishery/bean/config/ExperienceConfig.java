/*
 * Reads one experience-level row from a Config. level and exp take the fallback 0 when their
 * column is missing or not a number.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 经验等级。exp 是升出这一级要达到的经验值（经验条的满值）。
 */
public class ExperienceConfig {
    public static final ConfigType TYPE = ConfigType.EXPERIENCE;
    public static final String[] KEYS = {"Level", "Exp"};

    public int level;
    public int exp;

    public ExperienceConfig(Config c) {
        level = Utils.getInteger(c.getValue("Level"), 0);
        exp = Utils.getInteger(c.getValue("Exp"), 0);
    }
}
