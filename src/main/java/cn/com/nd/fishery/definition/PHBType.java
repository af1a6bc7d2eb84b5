package cn.com.nd.fishery.definition;

/**
 * 排行榜类型，即 7014 请求的 PHBType。
 */
public enum PHBType {
    COMPOS(1), // 综合
    EXP_LEVEL(2), // 等级
    G_MONEY(3), // 金币
    LOVE_VALUE(4), // 达人（爱心）
    FISH_WEIGHT(5); // 某种鱼的体重

    public final int value;

    PHBType(int value) {
        this.value = value;
    }
}
