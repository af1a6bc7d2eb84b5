package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 一页消息（5010、5023、5026）。元素：RecordCount（总条数）, Item 每个是一条 Message（见 Message）。
 */
public class Messages {
    private int count;
    private List<Message> messages;

    /** 服务器上的总条数 */
    public int getCount() {
        return count;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** 本页条数 */
    public int getSize() {
        return messages.size();
    }

    public static Messages fromElement(Element result) {
        Messages msgs = new Messages();
        msgs.count = DomUtils.getElementIntValue(result, "RecordCount", 0);
        msgs.messages = new ArrayList<Message>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            msgs.messages.add(Message.from(OperateResult.fromElement(item)));
        }
        return msgs;
    }
}
