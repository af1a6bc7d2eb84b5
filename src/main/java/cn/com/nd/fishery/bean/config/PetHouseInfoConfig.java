/*
 * Reads one dog house level row: the level number, how many dogs can guard at once, and the gold
 * needed to reach the level.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 狗窝等级：能同时看守的狗数，以及升到这一级要花的金币。
 */
public class PetHouseInfoConfig {
    public static final ConfigType TYPE = ConfigType.PET_HOUSE_INFO;
    public static final String[] KEYS = {"Level", "ActiveDogCount", "GMoney"};

    /**
     * Public and also returned by getLevel; both give the same value.
     */
    public int Level;
    private int activeDogCount;
    private int gMoney;

    public PetHouseInfoConfig(Config c) {
        Level = Utils.getInteger(c.getValue("Level"), 0);
        activeDogCount = Utils.getInteger(c.getValue("ActiveDogCount"), 0);
        // A missing GMoney column takes the fallback 0, which shows as a free upgrade.
        gMoney = Utils.getInteger(c.getValue("GMoney"), 0);
    }

    public int getLevel() {
        return Level;
    }

    public int getActiveDogCount() {
        return activeDogCount;
    }

    public int getGMoney() {
        return gMoney;
    }
}
