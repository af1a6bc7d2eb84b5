/*
 * Builds a list of operation log entries from a response element. The element's RecordCount value
 * goes into count, and the text of each Item child is parsed by fromItem. Items that cannot be
 * parsed are dropped.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.android.util.Log;
import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.util.DomUtils;
import cn.com.nd.fishery.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class OperateLogs {
	private int count;
	private ArrayList<OperateLog> logs;

	public int getCount() {
		return count;
	}

	public ArrayList<OperateLog> getLogs() {
		return logs;
	}

	public static OperateLogs fromElement(Element e) {
		if (e == null) {
			return null;
		}
		OperateLogs logs = new OperateLogs();
		// RecordCount is taken as the element reports it, defaulting to 0, so it can differ from
		// logs.size() when items are skipped.
		logs.count = DomUtils.getElementIntValue(e, "RecordCount", 0);
		// The list is created before the empty check, so a non-null element always yields a
		// non-null list, possibly empty.
		logs.logs = new ArrayList<OperateLog>();
		List<Element> items = DomUtils.getElements(e, "Item");
		if (items == null || items.size() == 0) {
			return logs;
		}
		for (Element child : items) {
			OperateLog log = fromItem(child);
			if (log != null) {
				logs.logs.add(log);
			}
		}
		return logs;
	}

	/**
	 * Item text has the form content|nickname,phone,userId,time. For "Fed %n|Tom,p1,12,t" the %n
	 * becomes the quoted contact name looked up for p1 and Tom, and the content becomes the
	 * formatted time, a newline, then the text. Returns null for missing text, fewer than two
	 * parts, fewer than four fields, or a non-integer userId.
	 */
	private static OperateLog fromItem(Element e) {
		String text = DomUtils.getElementText(e);
		if (text == null) {
			return null;
		}
		String s[] = text.split("\\|");
		if (s.length < 2) {
			Log.e(text);
			return null;
		}
		String content = s[0];
		String info[] = s[1].split(",");
		if (info.length < 4) {
			Log.e(s[1]);
			return null;
		}
		String opNickName = info[0];
		String opPhone = info[1];
		String opUserId = info[2];
		String opTime = Utils.formatTime(info[3]);
		if (content.indexOf("%n") >= 0) {
			String name = Farm.getContactName(opPhone, opNickName);
			content = content.replace("%n", "\"" + name + "\"");
		}

		OperateLog log = new OperateLog();
		log.setOpNickName(opNickName);
		log.setOpPhone(opPhone);
		try {
			if (!StringUtils.isBlank(opUserId)) {
				log.setOpUserId(Integer.valueOf(opUserId));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		log.setOpTime(opTime);
		log.setContent(opTime + "\n" + content);
		return log;
	}
}
