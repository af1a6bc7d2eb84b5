/*
 * Turns a 1027 result into a list of UserCardItem, one per Item child in document order. Each Item
 * is wrapped in an OperateResult and passed to UserCardItem.from.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 用户卡信息（1027）。元素：Item 每个是一个 UserCardItem（ItemType, ItemNum）。
 */
public class UserCards {
    private List<UserCardItem> userCardItems;

    public List<UserCardItem> getUserCardItems() {
        return userCardItems;
    }

    public static UserCards fromElement(Element result) {
        UserCards cards = new UserCards();
        // The list exists before the loop, so getUserCardItems is not null once fromElement has
        // returned.
        cards.userCardItems = new ArrayList<UserCardItem>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            cards.userCardItems.add(UserCardItem.from(OperateResult.fromElement(item)));
        }
        return cards;
    }
}
