/*
 * Static helpers that walk a DOM tree by slash-separated tag paths and pull text or integers out
 * of elements. Each path step looks only at direct child elements. getElementText(element, path)
 * and getElementIntValue build on getElement, and Utils.getInteger does the integer parsing.
 */
package cn.com.nd.android.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DomUtils {
	/**
	 * 根据路径获取指定元素
	 * 
	 * @param path
	 *            如： "li/name"
	 */
	public static Element getElement(Element element, String path) {
		if (element != null) {
			// Each segment goes down one level and takes the first direct child with that tag, so
			// "li/name" gives the first name under the first li. A null element or any unmatched
			// segment yields null.
			String[] ss = path.split("/");

			for (int k = 0; k < ss.length; k++) {
				String s = ss[k];
				NodeList nl = element.getChildNodes();
				Element e = null;
				int l = nl.getLength();
				for (int i = 0; i < l; i++) {
					Node n = nl.item(i);
					if (n instanceof Element) {
						Element child = (Element) n;
						if (child.getTagName().equals(s)) {
							e = child;
							if (k == ss.length - 1) {
								return e;
							}
							break;
						}
					}
				}
				if (e == null) {
					return null;
				} else {
					element = e;
				}
			}
		}
		return null;
	}

	/**
	 * 根据路径获取所有元素
	 * 
	 * @param path
	 *            如： "li/item"
	 */
	public static List<Element> getElements(Element element, String path) {
		List<Element> r = new ArrayList<Element>();
		if (element != null) {
			String[] ss = path.split("/");

			for (int k = 0; k < ss.length; k++) {
				String s = ss[k];
				NodeList nl = element.getChildNodes();
				Element e = null;
				int l = nl.getLength();
				for (int i = 0; i < l; i++) {
					Node n = nl.item(i);
					if (n instanceof Element) {
						Element child = (Element) n;
						if (child.getTagName().equals(s)) {
							e = child;
							// Only the last segment collects every matching sibling. A segment
							// with no match returns the list still empty.
							if (k == ss.length - 1) {
								r.add(e);
							} else {
								// 中间路径只取第一个匹配的元素
								break;
							}
						}
					}
				}
				if (e == null) {
					return r;
				} else {
					element = e;
				}
			}
		}
		return r;
	}

	public static String getElementText(Element element) {
		if (element == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		NodeList nl = element.getChildNodes();
		int l = nl.getLength();
		// Only direct Text children are joined, CDATA sections included since they extend Text.
		// Child elements are logged, not searched, so nested text is left out.
		for (int i = 0; i < l; i++) {
			Node n = nl.item(i);
			if (n instanceof Text) {
				Text t = (Text) n;
				sb.append(t.getNodeValue());
			} else {
				Log.v(n.getClass().getName());
			}
		}
		return sb.toString().trim();
	}

	public static String getElementFirstText(Element element) {
		// Unlike getElementText, this takes only the first child and does not trim. It gives null
		// when that child is absent or not text.
		Node n = element.getFirstChild();
		String v = null;
		if (n != null && n instanceof Text) {
			v = ((Text) n).getNodeValue();
		}
		return v;
	}

	public static String getElementText(Element element, String path) {
		Element e = getElement(element, path);
		return getElementText(e);
	}

	/**
	 * @param defaultValue
	 *            文本为null或无法解析为整数时返回的默认值
	 * @param path
	 *            为null时获取element本身值
	 */
	public static int getElementIntValue(Element element, String path,
			int defaultValue) {
		String value;
		// For example " 42 " is trimmed to "42" and gives 42, while "4x" or a missing element
		// gives defaultValue.
		if (path == null) {
			value = getElementText(element);
		} else {
			value = getElementText(element, path);
		}

		if (value == null) {
			return defaultValue;
		}
		return Utils.getInteger(value, defaultValue);
	}
}
