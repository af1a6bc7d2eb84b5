package cn.com.nd.fishery.definition;

/**
 * 鱼的生长阶段，即 FishInfo.getCurStatus()。1 到 4 依次是襁褓、幼年、少年、青年（ResMap 里鱼图的阶段号 01-04），
 * 5 是成熟（阶段号 05），6 是枯萎。
 */
public enum GrowingStatus {
    JIE_GUO(5), // 成熟，可以捕捞
    KU_WEI(6); // 枯萎

    public final int value;

    GrowingStatus(int value) {
        this.value = value;
    }

    public boolean is(int value) {
        return this.value == value;
    }
}
