/*
 * Holds one card type and its count, read from an OperateResult by from.
 */
package cn.com.nd.fishery.bean;

/**
 * 用户的一种卡（如喇叭卡）及数量。元素：ItemType, ItemNum。
 */
public class UserCardItem {
    private int itemType;
    private int itemNum;

    public int getItemType() {
        return itemType;
    }

    public int getItemNum() {
        return itemNum;
    }

    /**
     * Package-private: UserCards.fromElement calls it once for each Item.
     */
    static UserCardItem from(OperateResult r) {
        UserCardItem item = new UserCardItem();
        item.itemType = r.getInt("ItemType");
        item.itemNum = r.getInt("ItemNum");
        return item;
    }
}
