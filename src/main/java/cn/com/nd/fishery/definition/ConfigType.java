package cn.com.nd.fishery.definition;

/**
 * 配置表的类型，即 7001 请求的 ConfigType。每种配置在本地存成一个 ConfigPreference。
 */
public enum ConfigType {
    CROP(1), // 鱼（作物）
    PROP(2), // 道具
    FLOWER(3), // 花
    EXPERIENCE(4), // 经验等级
    CHARM(5), // 魅力等级
    LAND(6), // 池塘开垦
    FISH_STAR(7), // 明星鱼等级
    DOG(8), // 狗
    DOG_FOOD(9), // 狗粮
    DOG_STICK(10), // 打狗棒
    PET_HOUSE_INFO(11), // 狗窝等级
    PAY(12), // 充值
    RESOURCE(13); // 资源包

    public final int value;

    ConfigType(int value) {
        this.value = value;
    }
}
