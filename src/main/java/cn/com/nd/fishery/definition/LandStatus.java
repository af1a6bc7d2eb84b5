/*
 * Maps pond status codes to names; is compares a raw int status with one constant.
 */
package cn.com.nd.fishery.definition;

/**
 * 池塘（土地）的状态，即 FishInfo.getLandStatus()。
 */
public enum LandStatus {
    NORECLAIM(0), // 未开垦
    RECLAIM(1), // 已开垦，还没有放鱼
    GROW(2); // 正在养鱼

    public final int value;

    LandStatus(int value) {
        this.value = value;
    }

    public boolean is(int value) {
        return this.value == value;
    }
}
