package stub;

import java.util.Map;

/** Builds the stand-in's XML. */
public class Xml {

    public static String el(String name, Object value) {
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    /** &lt;Item&gt; with one child element per entry. */
    public static String item(Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder("<Item>");
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            sb.append(el(e.getKey(), e.getValue()));
        }
        return sb.append("</Item>").toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
