/*
 * One pet prop read from an OperateResult by the package-private from, which
 * PetHouseInfo.fromElement calls for each Props/Item.
 */
package cn.com.nd.fishery.bean.pet;

import cn.com.nd.fishery.bean.GObject;
import cn.com.nd.fishery.bean.OperateResult;

/**
 * 宠物房里的一种宠物道具。元素：ItemID, ImageId, Num。
 */
public class PetProp extends GObject {
    private static final long serialVersionUID = -2298174635019832261L;
    private int num;

    public int getNum() {
        return num;
    }

    static PetProp from(OperateResult r) {
        PetProp p = new PetProp();
        p.itemID = r.getItemId();
        p.imageID = r.getInt("ImageId");
        // num has no setter, so from is the only place it is set.
        p.num = r.getInt("Num");
        return p;
    }
}
