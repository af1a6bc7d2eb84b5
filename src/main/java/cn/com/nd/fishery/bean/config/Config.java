/*
 * Wraps one config table row as a tag-to-text map. fromElement builds rows from a 7001 response,
 * and ConfigPreference writes rows out and rebuilds them, so one class serves both the network and
 * the local copy.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 配置表的一行：元素名 → 文字。
 */
public class Config {
    /**
     * The map passed in is kept, not copied, so later changes to it show through getValue.
     */
    private final Map<String, String> values;

    public Config(Map<String, String> values) {
        this.values = values;
    }

    /**
     * 没有这个键时返回 null。
     */
    public String getValue(String key) {
        return values.get(key);
    }

    public Set<String> getKeys() {
        // The map's own key set; ConfigPreference.save loops over it to write every column.
        return values.keySet();
    }

    /**
     * 7001 的应答：result 下每个 &lt;Item&gt; 是一行，Item 的每个子元素是一列，例如
     * &lt;Item&gt;&lt;ItemID&gt;10000&lt;/ItemID&gt;&lt;Name&gt;草鱼&lt;/Name&gt;&lt;/Item&gt;。
     */
    public static List<Config> fromElement(Element result) {
        List<Config> configs = new ArrayList<Config>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            HashMap<String, String> values = new HashMap<String, String>();
            NodeList children = item.getChildNodes();
            for (int i = 0, j = children.getLength(); i < j; i++) {
                Node node = children.item(i);
                // Only element children count; text and whitespace nodes between tags are skipped.
                if (node instanceof Element) {
                    Element e = (Element) node;
                    // If a tag repeats in one Item, the later value replaces the earlier one.
                    values.put(e.getTagName(), DomUtils.getElementText(e));
                }
            }
            configs.add(new Config(values));
        }
        return configs;
    }
}
