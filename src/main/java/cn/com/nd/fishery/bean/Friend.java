package cn.com.nd.fishery.bean;

import android.graphics.Bitmap;

import cn.com.nd.fishery.definition.Images;

/**
 * 好友（1004 带详细信息的应答，也是 7014 排行的一行）。元素：User 的那些，加 IsMyFriend, CanSteal（按位，
 * 第 landId-1 位为 1 表示那块塘可偷）, CanWater, HasBug, HasGrass（这几个 1 为真），排行里的 Point, FishWeight,
 * WeightRemark。
 */
public class Friend extends Person {
    private static final long serialVersionUID = -1939620715937040541L;
    /** 排行行的底色，单双行交替 */
    private static final int ODD_ROW_COLOR = 0xFFFFFFFF;
    private static final int EVEN_ROW_COLOR = 0xFFEAF4FB;

    private boolean myFriend;
    private long canSteal;
    private boolean canWater;
    private boolean hasBug;
    private boolean hasGrass;
    /** 排行里的名次，由界面设置 */
    private int order;
    /** 综合排行的分数 */
    private int point;
    /** 鱼重排行的重量 */
    private int fishWeight;
    private transient Bitmap starLVBitmap;

    public boolean isMyFriend() {
        return myFriend;
    }

    public long getCanSteal() {
        return canSteal;
    }

    public void setCanSteal(long canSteal) {
        this.canSteal = canSteal;
    }

    public boolean isCanWater() {
        return canWater;
    }

    public void setCanWater(boolean canWater) {
        this.canWater = canWater;
    }

    public boolean isHasBug() {
        return hasBug;
    }

    public void setHasBug(boolean hasBug) {
        this.hasBug = hasBug;
    }

    public boolean isHasGrass() {
        return hasGrass;
    }

    public void setHasGrass(boolean hasGrass) {
        this.hasGrass = hasGrass;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPoint() {
        return point;
    }

    public int getFishWeight() {
        return fishWeight;
    }

    public int getBgColor() {
        return order % 2 == 0 ? EVEN_ROW_COLOR : ODD_ROW_COLOR;
    }

    /**
     * 星级 0 时为 null。
     */
    public Bitmap getStarLVBitmap() {
        if (starLevel > 0 && starLVBitmap == null) {
            starLVBitmap = Images.loadStarLVBitmap(starLevel);
        }
        return starLVBitmap;
    }

    public static Friend from(OperateResult r) {
        Friend f = new Friend();
        User.setValues(f, r);
        f.myFriend = r.getInt("IsMyFriend") == 1;
        f.canSteal = r.getLong("CanSteal");
        f.canWater = r.getInt("CanWater") == 1;
        f.hasBug = r.getInt("HasBug") == 1;
        f.hasGrass = r.getInt("HasGrass") == 1;
        f.point = r.getInt("Point");
        f.fishWeight = r.getInt("FishWeight");
        f.weightRemark = r.get("WeightRemark");
        return f;
    }
}
