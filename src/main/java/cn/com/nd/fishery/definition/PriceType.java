package cn.com.nd.fishery.definition;

/**
 * 价格类型，即 4002 请求的 PriceType：用金币还是用充值得到的 N 币（NDEntry 的 MoneyF）购买。
 */
public enum PriceType {
    G_MONEY(1), // 金币
    FEE_MONEY(2); // N币

    public final int value;

    PriceType(int value) {
        this.value = value;
    }

    public static boolean isFeeMoney(int value) {
        return value == FEE_MONEY.value;
    }
}
