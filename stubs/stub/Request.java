package stub;

import java.util.List;
import java.util.Map;

/** One request to the stand-in: its parameters and the player its session belongs to. */
public class Request {
    public final World world;
    private final Map<String, String> params;

    Request(World world, Map<String, String> params) {
        this.world = world;
        this.params = params;
    }

    public String get(String name) {
        return params.get(name);
    }

    public int getInt(String name, int def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
    }

    /** The page of a list that PageIndex (from 1) and PageSize ask for. */
    public <T> List<T> page(List<T> all) {
        return page(all, getInt("PageIndex", 1), getInt("PageSize", 10));
    }

    /** Page index (from 1) of a list, size rows to a page. */
    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.min(all.size(), Math.max(0, (index - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The player of this session; fails when there is none. */
    public Player player() {
        Player p = world.bySession(get("SessionID"));
        if (p == null) {
            throw new Failure(-3, "请重新登录");
        }
        return p;
    }

    /** The player named by a parameter such as UserID; fails when there is none. */
    public Player player(String param) {
        Player p = world.players.get(get(param));
        if (p == null) {
            throw new Failure(-4, "没有这个用户");
        }
        return p;
    }
}
