/*
 * Holds the pet house contents as two lists and shows them as one index range, pets first and then
 * props. getTotal and getItem use the same order, so indexes 0 to pets.size() - 1 are pets and the
 * rest are props.
 */
package cn.com.nd.fishery.bean.pet;

import cn.com.nd.fishery.bean.GObject;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 宠物房（1015）：宠物在前，道具在后。元素：Pets/Item（见 FarmPet）, Props/Item（见 PetProp）。
 */
public class PetHouseInfo {
    private List<FarmPet> pets;
    private List<PetProp> props;

    public int getTotal() {
        return pets.size() + props.size();
    }

    /**
     * 第 index 项，FarmPet 或 PetProp。
     */
    public GObject getItem(int index) {
        if (index < pets.size()) {
            return pets.get(index);
        }
        // Example: with 3 pets and 2 props, index 4 gives props.get(1); an index of getTotal or
        // more throws from List.get.
        return props.get(index - pets.size());
    }

    public void removePet(FarmPet pet) {
        // Removing a pet moves every later index down by one, props included.
        pets.remove(pet);
    }

    public static PetHouseInfo fromElement(Element result) {
        PetHouseInfo info = new PetHouseInfo();
        info.pets = FarmPet.fromElement(DomUtils.getElement(result, "Pets"));
        info.props = new ArrayList<PetProp>();
        for (Element item : DomUtils.getElements(result, "Props/Item")) {
            info.props.add(PetProp.from(OperateResult.fromElement(item)));
        }
        return info;
    }
}
