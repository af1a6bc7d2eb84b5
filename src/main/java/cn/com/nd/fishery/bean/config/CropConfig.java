/*
 * Holds one fish row from the crop table. The constructor fills the shared shop columns through
 * Commodity and then the growth columns. getStatusTime turns ripetime and reripetime into the
 * time, counted from the start of a season, at which a given growth stage begins.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.GrowingStatus;

/**
 * 鱼（作物）。id 是鱼的种类，同一种鱼不同星级的 itemid 不同。时间都以秒计。
 */
public class CropConfig extends Commodity {
    public static final ConfigType TYPE = ConfigType.CROP;
    public static final String[] KEYS = {"ItemID", "Name", "ImageID", "Price", "PriceType",
            "IsDisplay", "ID", "StarLevel", "Gen", "ExpLevel", "ExpValue", "Output", "FruitPrice",
            "RipeTime", "ReRipeTime", "Remark"};

    public int id;
    public int starlevel;
    public int gen; // 能收获几季
    public int explevel; // 购买需要的等级
    public int expvalue; // 收获一次得到的经验
    public int output; // 每季的产量
    public int fruitprice; // 每条鱼卖的金币
    public int ripetime; // 第一季长成的时间
    public int reripetime; // 以后每季再长成的时间，0 表示只有一季
    public String remark;

    public CropConfig(Config c) {
        super(c);
        id = Utils.getInteger(c.getValue("ID"), 0);
        starlevel = Utils.getInteger(c.getValue("StarLevel"), 0);
        gen = Utils.getInteger(c.getValue("Gen"), 0);
        explevel = Utils.getInteger(c.getValue("ExpLevel"), 0);
        expvalue = Utils.getInteger(c.getValue("ExpValue"), 0);
        output = Utils.getInteger(c.getValue("Output"), 0);
        fruitprice = Utils.getInteger(c.getValue("FruitPrice"), 0);
        ripetime = Utils.getInteger(c.getValue("RipeTime"), 0);
        reripetime = Utils.getInteger(c.getValue("ReRipeTime"), 0);
        remark = c.getValue("Remark");
    }

    /**
     * 从本季开始到进入 growingStatus 阶段所用的秒数。第一季的四个生长阶段平分 ripetime；
     * 以后各季从青年阶段开始，用 reripetime 长到成熟。
     */
    public float getStatusTime(int curGen, int growingStatus) {
        // Mature and withered stages need the whole season: reripetime after the first season,
        // ripetime in the first.
        if (growingStatus >= GrowingStatus.JIE_GUO.value) {
            return curGen > 1 ? reripetime : ripetime;
        }
        // In later seasons every stage below mature counts as already reached.
        if (curGen > 1) {
            return 0;
        }
        // Example: ripetime 3600 and stage 3 give 3600 * 2 / 4 = 1800 seconds; stage 1 gives 0.
        // Dividing by 4f keeps fractions such as 3601 * 1 / 4 = 900.25.
        return ripetime * (growingStatus - 1) / 4f;
    }
}
