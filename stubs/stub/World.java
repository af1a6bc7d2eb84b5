package stub;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The stand-in's in-memory world: the players with their ponds, and the config tables. Seeded from
 * stubs/world.xml (players) and stubs/configs.xml (config tables), relative to the project's root.
 */
public class World {
    public final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** config type → its rows, each row element name → text */
    final Map<Integer, List<Map<String, String>>> configs = new HashMap<>();
    final Map<Integer, Integer> configVersions = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int nextId = 20000;

    public static World seed() {
        World w = new World();
        Element configs = load("stubs/configs.xml");
        for (Element c : children(configs, "Config")) {
            int type = Integer.parseInt(c.getAttribute("type"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Element item : children(c, "Item")) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Element f : children(item, null)) {
                    row.put(f.getTagName(), f.getTextContent().trim());
                }
                rows.add(row);
            }
            w.configs.put(type, rows);
            w.configVersions.put(type, Integer.parseInt(c.getAttribute("version")));
        }
        for (Element e : children(load("stubs/world.xml"), "Player")) {
            Player p = new Player();
            set(p, e);
            for (Element child : children(e, null)) {
                p.seed(w, child);
            }
            w.players.put(p.userId, p);
        }
        return w;
    }

    /** The player whose session this is, or null. */
    public Player bySession(String sessionId) {
        return sessionId == null ? null : players.get(sessions.get(sessionId));
    }

    public Player byImsi(String imsi) {
        for (Player p : players.values()) {
            if (imsi.equals(p.imsi)) {
                return p;
            }
        }
        return null;
    }

    /** Starts a session for the player and returns its id. */
    String login(Player p) {
        String id = "S" + Long.toHexString(System.nanoTime()) + p.userId;
        sessions.put(id, p.userId);
        return id;
    }

    /** Makes a new player for an unknown phone. */
    Player newPlayer(String imsi) {
        Player p = new Player();
        p.userId = String.valueOf(nextId());
        p.imsi = imsi;
        p.mobilePhone = "1380000" + p.userId;
        p.start(this);
        players.put(p.userId, p);
        return p;
    }

    /**
     * A feature's own part of the world (messages, trades ...), made with its no-argument
     * constructor the first time it is asked for, so it starts again with the world.
     */
    public <T> T part(Class<T> type) {
        Object o = parts.get(type);
        if (o == null) {
            try {
                o = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, o);
        }
        return type.cast(o);
    }

    int nextId() {
        return nextId++;
    }

    /** The rows of a config type (an empty list when the type has none). */
    public List<Map<String, String>> config(int type) {
        return configs.getOrDefault(type, new ArrayList<>());
    }

    /** The row of a config type whose column key (ItemID, LandID, Level) is the id, or null. */
    public Map<String, String> config(int type, String key, Object id) {
        for (Map<String, String> row : config(type)) {
            if (String.valueOf(id).equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** Sets the object's fields from the element's attributes of the same names (final ones stay). */
    static void set(Object o, Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            try {
                Field f = o.getClass().getField(a.getNodeName());
                if (Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                String v = a.getNodeValue();
                if (f.getType() == int.class) {
                    f.setInt(o, Integer.parseInt(v));
                } else if (f.getType() == long.class) {
                    f.setLong(o, Long.parseLong(v));
                } else if (f.getType() == boolean.class) {
                    f.setBoolean(o, Boolean.parseBoolean(v));
                } else {
                    f.set(o, v);
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("seed attribute " + a.getNodeName(), ex);
            }
        }
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> r = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                r.add((Element) n);
            }
        }
        return r;
    }

    /** The root element of a seed file under stubs/. */
    static Element load(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
