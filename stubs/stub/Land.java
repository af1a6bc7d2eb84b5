package stub;

import cn.com.nd.fishery.definition.ConfigType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One of a player's 20 ponds in the stand-in's world. A growing fish passes stages 1-4 in equal parts of the crop's
 * RipeTime and is ripe (5) at its end; a later season starts at stage 4 and ripens after
 * ReRipeTime; after its last season is caught it is withered (6) until it is taken out.
 */
public class Land {
    public static final int NORECLAIM = 0;
    public static final int RECLAIM = 1;
    public static final int GROW = 2;
    public static final int RIPE = 5;
    public static final int WITHERED = 6;

    public final int index;
    public int status = NORECLAIM;
    public int cropId;
    /** seed only: seconds since the season started */
    public int age;
    public long seasonStart;
    public int gen = 1;
    public boolean withered;
    /** fullness 0-100 when last fed, and when that was */
    public int wet = 100;
    public long fedAt = System.currentTimeMillis();
    public int grass;
    public int bugs;
    public int stolen;
    public boolean fertilized;

    Land(int index) {
        this.index = index;
    }

    /** Fullness now: it drops by ten a minute after a feed. */
    int wet() {
        return Math.max(0, wet - (int) ((System.currentTimeMillis() - fedAt) / 6000));
    }

    int ripeTime(World w) {
        Map<String, String> crop = w.config(ConfigType.CROP.value, "ItemID", cropId);
        return Integer.parseInt(crop.get(gen > 1 ? "ReRipeTime" : "RipeTime"));
    }

    int output(World w) {
        return Integer.parseInt(w.config(ConfigType.CROP.value, "ItemID", cropId).get("Output"));
    }

    /** Growth stage 1-6 of the fish in a growing pond. */
    int stage(World w) {
        if (withered) {
            return WITHERED;
        }
        int ripe = ripeTime(w);
        long elapsed = (System.currentTimeMillis() - seasonStart) / 1000;
        if (elapsed >= ripe) {
            return RIPE;
        }
        return gen > 1 ? 4 : 1 + (int) (elapsed * 4 / ripe);
    }

    /** Seconds until the next stage (0 when ripe or withered). */
    int nextStatusTime(World w) {
        int stage = stage(w);
        if (stage >= RIPE) {
            return 0;
        }
        int ripe = ripeTime(w);
        long elapsed = (System.currentTimeMillis() - seasonStart) / 1000;
        long next = gen > 1 ? ripe : (long) ripe * stage / 4;
        return (int) Math.max(0, next - elapsed);
    }

    /** The elements that cn.com.nd.fishery.bean.FishInfo reads. */
    Map<String, Object> fields(World w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LandIndex", index);
        m.put("LandStatus", status);
        m.put("GrassNum", grass);
        m.put("SmallBugNum", bugs);
        if (status == GROW) {
            Map<String, String> crop = w.config(ConfigType.CROP.value, "ItemID", cropId);
            int stage = stage(w);
            m.put("ItemID", cropId);
            m.put("CurStatus", stage);
            m.put("CurGen", gen);
            m.put("NextStatusTime", nextStatusTime(w));
            m.put("Wet", wet());
            m.put("FruitNum", stage == RIPE ? output(w) : 0);
            m.put("RemainNum", stage == RIPE ? output(w) - stolen : 0);
            m.put("CanFertilize", stage < RIPE && !fertilized ? 1 : 0);
            m.put("ItemStarLevel", crop.get("StarLevel"));
            m.put("Remark", crop.get("Remark"));
        }
        return m;
    }
}
