/*
 * Base for every shop item config. Its constructor reads the six shared columns from a Config row,
 * and each subclass calls it first before reading its own columns.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;

/**
 * 商店里可以买的东西（鱼、花、道具、狗、狗粮、打狗棒）共有的列：
 * ItemID、Name、ImageID、Price、PriceType（见 PriceType）、IsDisplay（1 表示在商店里显示）。
 */
public abstract class Commodity {
    public int itemid;
    public String name;
    public int price;
    public boolean isDisplay;
    protected int imageid;
    protected int priceType;

    protected Commodity(Config c) {
        itemid = Utils.getInteger(c.getValue("ItemID"), 0);
        // Name is kept as text and is null when the column is absent.
        name = c.getValue("Name");
        imageid = Utils.getInteger(c.getValue("ImageID"), 0);
        price = Utils.getInteger(c.getValue("Price"), 0);
        priceType = Utils.getInteger(c.getValue("PriceType"), 0);
        // Only the value 1 shows the item; 0, the fallback or any other number hides it.
        isDisplay = Utils.getInteger(c.getValue("IsDisplay"), 0) == 1;
    }

    public int getItemId() {
        return itemid;
    }

    public int getImageId() {
        return imageid;
    }

    public int getPriceType() {
        return priceType;
    }
}
