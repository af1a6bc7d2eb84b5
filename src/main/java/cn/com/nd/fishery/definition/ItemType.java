package cn.com.nd.fishery.definition;

/**
 * 物品类型，即服务器的 ItemType。图片按类型在 ResMap 的不同表里查找。
 */
public enum ItemType {
    PLANT_SEED(1), // 鱼苗
    FLOWER_SEED(2), // 花种
    MUCK(3), // 饲料（化肥）
    DOG(5), // 狗
    ALL_PET(6), // 宠物用品：狗粮、打狗棒
    LOTTERY(8), // 抽奖宝箱
    ADORN(9), // 装饰（可购买的背景）
    BACKGROUND(10), // 池塘背景图
    SPEAKER_FRIEND(11), // 喇叭卡-好友
    SPEAKER_GLOBAL(12), // 喇叭卡-全服
    GMONEY(13), // 金币
    PET_BITE(14); // 狗的咬痕图

    public final int value;

    ItemType(int value) {
        this.value = value;
    }

    /**
     * 找不到对应的类型时返回 null。
     */
    public static ItemType get(int value) {
        for (ItemType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * 鱼苗和花种都算种子。
     */
    public static boolean isSeed(int value) {
        return value == PLANT_SEED.value || value == FLOWER_SEED.value;
    }
}
