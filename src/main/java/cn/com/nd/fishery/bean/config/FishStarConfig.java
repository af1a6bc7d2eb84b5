/*
 * Reads one star-fish upgrade row: the fish item id gained and the level and gold needed. KEYS has
 * no star-level column, so a row's place in the table is its only link to a star level.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 明星鱼等级，按星级从低到高排列。itemid 是升到这一星级后得到的明星鱼（CropConfig 的 itemid），
 * 升级需要 explevel 级和 gmoney 金币。
 */
public class FishStarConfig {
    public static final ConfigType TYPE = ConfigType.FISH_STAR;
    public static final String[] KEYS = {"ItemID", "ExpLevel", "GMoney"};

    public int itemid;
    public int explevel;
    public int gmoney;

    public FishStarConfig(Config c) {
        itemid = Utils.getInteger(c.getValue("ItemID"), 0);
        explevel = Utils.getInteger(c.getValue("ExpLevel"), 0);
        gmoney = Utils.getInteger(c.getValue("GMoney"), 0);
    }
}
