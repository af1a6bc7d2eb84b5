/*
 * Parses a response element into a list of system logs plus RecordCount. Unlike the operation log
 * parsing, each Item is flattened through OperateResult instead of having its text split.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class SystemLogs {
	private int count;
	private ArrayList<SystemLog> logs;

	public int getCount() {
		return count;
	}

	public ArrayList<SystemLog> getLogs() {
		return logs;
	}

	public static SystemLogs fromElement(Element e) {
		if (e == null) {
			return null;
		}
		SystemLogs logs = new SystemLogs();
		logs.count = DomUtils.getElementIntValue(e, "RecordCount", 0);
		logs.logs = new ArrayList<SystemLog>();
		List<Element> items = DomUtils.getElements(e, "Item");
		if (items == null || items.size() == 0) {
			return logs;
		}
		for (Element child : items) {
			// Each Item is added without filtering, whereas OperateLogs drops entries it cannot
			// parse.
			logs.logs.add(SystemLog.from(OperateResult.fromElement(child)));
		}
		return logs;
	}
}
