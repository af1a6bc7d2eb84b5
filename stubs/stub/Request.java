package stub;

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
