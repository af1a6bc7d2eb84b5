package stub;

import org.w3c.dom.Element;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's friends part of the world: the heaviest fish of each kind that each player has
 * caught (the fish-weight ranking), seeded from stubs/friends.xml; who caught in whose pond this
 * season, and the guard dogs beaten.
 */
public class FriendState {
    /** userId → fish ItemID → grams */
    public final Map<String, Map<Integer, Integer>> weights = new HashMap<>();
    /** 这一季谁在谁的哪个池塘捕过鱼："捕鱼的人/池塘主人/池塘/这一季开始的时间" */
    final Set<String> caught = new HashSet<>();
    /** 狗的 ID → 挨的棒数（打晕了就从头数） */
    final Map<String, Integer> hits = new HashMap<>();
    /** 狗的 ID → 晕到什么时候 */
    final Map<String, Long> giddyUntil = new HashMap<>();

    public FriendState() {
        for (Element e : World.children(World.load("stubs/friends.xml"), "Weight")) {
            weights.computeIfAbsent(e.getAttribute("userId"), k -> new HashMap<>())
                    .put(Integer.parseInt(e.getAttribute("itemId")), Integer.parseInt(e.getAttribute("grams")));
        }
    }

    /** The player's heaviest fish of this kind in grams, 0 when he has caught none. */
    int weight(Player p, int itemId) {
        return weights.getOrDefault(p.userId, new HashMap<>()).getOrDefault(itemId, 0);
    }

    /** The key of a season's catch by me in the owner's pond. */
    static String catchKey(Player me, Player owner, Land l) {
        return me.userId + "/" + owner.userId + "/" + l.index + "/" + l.seasonStart;
    }

    boolean giddy(Player.Pet pet) {
        return giddyUntil.getOrDefault(pet.id, 0L) > System.currentTimeMillis();
    }
}
