/*
 * Turns the direct "Item" children of an element into OperateResult objects, skipping text nodes,
 * other tags and items that OperateResult.fromElement rejects. It returns null only when
 * getChildNodes yields null; otherwise it returns a list, which may be empty.
 */
package cn.com.nd.fishery.friend;

import cn.com.nd.fishery.bean.OperateResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StolenItems implements Serializable{

	private static final long serialVersionUID = 5052731635462749183L;

	public static List<OperateResult> fromResult(Element result) {
		NodeList children = result.getChildNodes();
		if (children != null) {
			int len = children.getLength();
			List<OperateResult> lst = new ArrayList<OperateResult>();
			for (int i = 0; i < len; i++) {
				Node node = children.item(i);
				if (node instanceof Element) {
					Element e = (Element) node;
					if ("Item".equals(e.getTagName())) {
						OperateResult res = OperateResult.fromElement(e);
						if (res != null) {
							lst.add(res);
						}
					}
				}
			}
			return lst;
		}
		return null;
	}
}
