/*
 * Stores one node of a keyed tree: string values and named child DNode instances, each in its own
 * HashMap. Package code fills a node with putData and putSubNode, and callers read values back as
 * strings or as int or long. For a numeric read, a missing key yields the given default (0 when
 * none is passed); a present string is handed to Utils together with that default.
 */
package cn.com.nd.fishery.protocol;

import cn.com.nd.android.util.Utils;

import java.util.HashMap;

public class DNode {
    private HashMap<String, String> values;
    private HashMap<String, DNode> subNodes;

    public DNode() {
        this(10, 3);
    }

    public DNode(int valuesCapacity, int subNodesCapacity) {
        values = new HashMap<String, String>(valuesCapacity);
        subNodes = new HashMap<String, DNode>(subNodesCapacity);
    }

    /**
     * Putting the same key again replaces the earlier child.
     */
    void putSubNode(String key, DNode subNode) {
        subNodes.put(key, subNode);
    }

    void putData(String key, String value) {
        values.put(key, value);
    }

    public DNode getSubNode(String key) {
        return subNodes.get(key);
    }

    public int getIntData(String key) {
        return getIntData(key, 0);
    }

    public int getIntData(String key, int def) {
        String value = values.get(key);
        return value == null ? def : Utils.getInteger(value, def);
    }

    public long getLongData(String key) {
        return getLongData(key, 0);
    }

    public long getLongData(String key, long def) {
        String value = values.get(key);
        return value == null ? def : Utils.getLong(value, def);
    }

    public String getData(String key) {
        return values.get(key);
    }
}
