package stub;

import java.util.Map;

/** The content of a successful reply's Result element, in the stand-in for the game's server. */
public class Reply {
    private final StringBuilder sb = new StringBuilder();

    /** Adds &lt;name&gt;value&lt;/name&gt;. */
    public Reply put(String name, Object value) {
        sb.append(Xml.el(name, value));
        return this;
    }

    /** Adds &lt;name&gt;value&lt;/name&gt; for each entry. */
    public Reply putAll(Map<String, ?> fields) {
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        return this;
    }

    /** Adds raw XML. */
    public Reply raw(String xml) {
        sb.append(xml);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
