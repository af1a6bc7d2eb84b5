package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 好友排行（7014），也是一页好友（5001）。元素：Point（自己的分数或鱼重）, ReMark（说明）, RecordCount（好友总数）,
 * Item 每个是一行 Friend（见 Friend）。
 */
public class Friends {
    private List<Friend> friends;
    private int point;
    private String reMark;
    private int count;
    /** 自己的名次，由界面算出 */
    private int order;

    public List<Friend> getFriends() {
        return friends;
    }

    public int getSize() {
        return friends.size();
    }

    public int getPoint() {
        return point;
    }

    /** 好友总数（5001） */
    public int getCount() {
        return count;
    }

    public String getReMark() {
        return reMark;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public static Friends fromElement(Element result) {
        Friends fs = new Friends();
        fs.point = DomUtils.getElementIntValue(result, "Point", 0);
        fs.reMark = DomUtils.getElementText(result, "ReMark");
        fs.count = DomUtils.getElementIntValue(result, "RecordCount", 0);
        fs.friends = new ArrayList<Friend>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            fs.friends.add(Friend.from(OperateResult.fromElement(item)));
        }
        return fs;
    }
}
