package stub;

import org.w3c.dom.Element;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The stand-in's friends part of the world: the heaviest fish of each kind that each player has
 * caught (the fish-weight ranking), seeded from stubs/friends.xml.
 */
public class FriendState {
    /** userId → fish ItemID → grams */
    public final Map<String, Map<Integer, Integer>> weights = new HashMap<>();

    public FriendState() {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File("stubs/friends.xml")).getDocumentElement();
            for (Element e : World.children(root, "Weight")) {
                weights.computeIfAbsent(e.getAttribute("userId"), k -> new HashMap<>())
                        .put(Integer.parseInt(e.getAttribute("itemId")), Integer.parseInt(e.getAttribute("grams")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/friends.xml", e);
        }
    }

    /** The player's heaviest fish of this kind in grams, 0 when he has caught none. */
    int weight(Player p, int itemId) {
        return weights.getOrDefault(p.userId, new HashMap<>()).getOrDefault(itemId, 0);
    }
}
