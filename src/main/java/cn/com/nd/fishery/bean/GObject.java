package cn.com.nd.fishery.bean;

import java.io.Serializable;

/**
 * 游戏里的物件：唯一 ID、物品 id 和图片 id。
 */
public class GObject implements Serializable {
    private static final long serialVersionUID = -4526103958120936735L;
    /** 唯一 ID */
    protected String ID;
    protected int imageID;
    protected int itemID;

    public String getID() {
        return ID;
    }

    public int getImageID() {
        return imageID;
    }

    public int getItemID() {
        return itemID;
    }
}
