/*
 * Small helpers that walk a DOM tree by slash-separated tag paths and read element text. Each path
 * segment matches only direct child elements by exact tag name. getElementText and
 * getElementIntValue build on getElement, so all three share its lookup rules.
 */
package cn.com.nd.fishery.util;

import cn.com.nd.android.util.Log;
import cn.com.nd.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DomUtils {
    /**
     * Follows the path one segment at a time, taking the first direct child element whose tag
     * equals the segment. Example: "a/b" finds the first <a> under parent, then the first <b>
     * under it. Returns null if parent is null or any segment has no match.
     */
    public static Element getElement(Element parent, String path) {
        if (parent != null) {
            String[] ss = path.split("/");
            for (int i = 0; i < ss.length; i++) {
                String name = ss[i];
                NodeList children = parent.getChildNodes();
                Element found = null;
                for (int j = 0, k = children.getLength(); j < k; j++) {
                    Node node = children.item(j);
                    if (node instanceof Element) {
                        Element e = (Element) node;
                        if (e.getTagName().equals(name)) {
                            found = e;
                            if (i == ss.length - 1) {
                                return e;
                            }
                            // Stopping at the first match means later siblings with the same tag
                            // are never searched for deeper segments.
                            break;
                        }
                    }
                }
                if (found == null) {
                    return null;
                }
                parent = found;
            }
        }
        return null;
    }

    /**
     * Like getElement, but collects every match of the last segment, in document order, and never
     * returns null. Example: for "list/item" under two <list> elements, only the first list's
     * <item> children are returned.
     */
    public static List<Element> getElements(Element parent, String path) {
        ArrayList<Element> r = new ArrayList<Element>();
        if (parent != null) {
            String[] ss = path.split("/");
            for (int i = 0; i < ss.length; i++) {
                String name = ss[i];
                NodeList children = parent.getChildNodes();
                Element found = null;
                for (int j = 0, k = children.getLength(); j < k; j++) {
                    Node node = children.item(j);
                    if (node instanceof Element) {
                        Element e = (Element) node;
                        if (e.getTagName().equals(name)) {
                            found = e;
                            if (i == ss.length - 1) {
                                r.add(e);
                            } else {
                                // intermediate path segments follow the first match only
                                break;
                            }
                        }
                    }
                }
                // A missing segment returns what has been gathered so far. Only the last segment
                // adds entries, so that list is empty.
                if (found == null) {
                    return r;
                }
                parent = found;
            }
        }
        return r;
    }

    /**
     * Joins only the direct Text children, which include CDATA sections since they extend Text,
     * and trims the result. Text inside nested elements is not included. Other node types are only
     * logged. A null element gives null.
     */
    public static String getElementText(Element e) {
        if (e != null) {
            StringBuilder sb = new StringBuilder();
            NodeList children = e.getChildNodes();
            for (int j = 0, k = children.getLength(); j < k; j++) {
                Node node = children.item(j);
                if (node instanceof Text) {
                    Text text = (Text) node;
                    sb.append(text.getNodeValue());
                } else {
                    Log.v(node.getClass().getName());
                }
            }
            return sb.toString().trim();
        }
        return null;
    }

    /**
     * Returns null when the path finds no element, since getElementText passes null through.
     */
    public static String getElementText(Element parent, String path) {
        Element e = getElement(parent, path);
        return getElementText(e);
    }

    /**
     * A null path reads the parent's own text. When the element is missing the text is null and
     * def is returned directly, and otherwise the text and def go to Utils.getInteger.
     */
    public static int getElementIntValue(Element parent, String path, int def) {
        String text;
        if (path == null) {
            text = getElementText(parent);
        } else {
            text = getElementText(parent, path);
        }
        return text == null ? def : Utils.getInteger(text, def);
    }

}
