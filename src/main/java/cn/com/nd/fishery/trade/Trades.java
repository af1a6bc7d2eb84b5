/*
 * Parses a trade list reply element into a total record count and one OperateResult row per Item
 * child; callers read both through the getters after fromElement builds the object.
 */
package cn.com.nd.fishery.trade;

import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 交易的列表应答（7018、7019、7025、7026）：RecordCount 是总条数，每个 Item 是一行（货物类型、晒货或自己的货物）。
 */
public class Trades {
    private int count;
    private List<OperateResult> rows = new ArrayList<OperateResult>();

    public int getCount() {
        return count;
    }

    public List<OperateResult> getRows() {
        return rows;
    }

    public static Trades fromElement(Element e) {
        Trades t = new Trades();
        t.count = DomUtils.getElementIntValue(e, "RecordCount", 0);
        // Rows keep the order of the Item children; count is the total and can differ from
        // rows.size().
        for (Element item : DomUtils.getElements(e, "Item")) {
            t.rows.add(OperateResult.fromElement(item));
        }
        return t;
    }
}
