package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 还没邀请的联系人（5019）。元素：Des（说明）, SmsContent（邀请短信）, Item/{Name, Phone}。
 */
public class FriendsNum implements Serializable {
    private static final long serialVersionUID = 2946115708245367019L;
    private String des;
    private String smsContent;
    private List<FriendNum> unInvited;

    /**
     * 一个联系人，isSelect 是界面上的勾选。
     */
    public static class FriendNum implements Serializable {
        private static final long serialVersionUID = -6203951478716442235L;
        public String name;
        public String phone;
        public boolean isSelect;
    }

    public String getDes() {
        return des;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public List<FriendNum> getUnInvited() {
        return unInvited;
    }

    public static FriendsNum fromElement(Element result) {
        FriendsNum fn = new FriendsNum();
        fn.des = DomUtils.getElementText(result, "Des");
        fn.smsContent = DomUtils.getElementText(result, "SmsContent");
        fn.unInvited = new ArrayList<FriendNum>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            FriendNum f = new FriendNum();
            f.name = DomUtils.getElementText(item, "Name");
            f.phone = DomUtils.getElementText(item, "Phone");
            fn.unInvited.add(f);
        }
        return fn;
    }
}
