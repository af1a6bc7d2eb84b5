/*
 * Parses the pets under a result element. Each Item is wrapped in an OperateResult, and its values
 * are copied into a new FarmPet, keeping document order. name and status can be changed later
 * through their setters; hp and expiredTime are set only here.
 */
package cn.com.nd.fishery.bean.pet;

import cn.com.nd.fishery.bean.GObject;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 玩家的一只宠物（1023 看守的宠物，也是 1015 宠物房里的宠物）。元素：Item/{ID, ItemID, ImageId, Name,
 * Status（1 看守，2 休息）, Hp, ExpiredTime}。
 */
public class FarmPet extends GObject {
    private static final long serialVersionUID = 7315844870162940928L;
    /**
     * May be null when the Name element is absent, since it is read with get.
     */
    private String name;
    private int status;
    private int hp;
    private String expiredTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHp() {
        return hp;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public static List<FarmPet> fromElement(Element result) {
        List<FarmPet> lst = new ArrayList<FarmPet>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            OperateResult r = OperateResult.fromElement(item);
            FarmPet pet = new FarmPet();
            pet.ID = r.get("ID");
            pet.itemID = r.getItemId();
            // The tag is read as ImageId with that letter case.
            pet.imageID = r.getInt("ImageId");
            pet.name = r.get("Name");
            pet.status = r.getInt("Status");
            pet.hp = r.getInt("Hp");
            // Kept as the raw text; nothing here parses it as a date.
            pet.expiredTime = r.get("ExpiredTime");
            lst.add(pet);
        }
        return lst;
    }
}
