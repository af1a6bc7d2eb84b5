package stub;

import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in's pond actions (a stand-in, not the game's server). Refusals the pond switches on
 * use the numbers of cn.com.nd.fishery.definition.ReturnCode.CustomCode; others use Unknown (-1).
 */
class PondActions {
    /** 清垃圾、赶鲨鱼、喂食、放鱼苗各得的经验 */
    static final int CARE_EXP = 2;
    /** 幸运宝箱里的金币 */
    static final int LUCKY_GOLD = 200;

    private static final Random random = new Random();

    /** 金币变了而池塘还不知道的玩家（宝箱的金币） */
    static class Unsynced {
        final Set<String> players = new HashSet<>();
    }

    static void register(Map<Integer, GameServer.Action> actions) {
        // 20 个池塘（带 landindex 时也返回全部）
        actions.put(1003, (q, r) -> {
            for (Land l : q.player("UserID").lands) {
                r.raw(Xml.item(l.fields(q.world)));
            }
        });
        // 正在看护池塘的狗
        actions.put(1023, (q, r) -> {
            for (Player.Pet pet : q.player("UserID").pets) {
                if (pet.status == 1) {
                    r.raw(Xml.item(petFields(q.world, pet)));
                }
            }
        });
        // 提示：ActionList 里每个 id 一项
        actions.put(7007, (q, r) -> {
            Player p = q.player();
            for (String id : q.get("ActionList").split(",")) {
                r.raw("<Item id=\"" + id + "\" value=\"" + Xml.escape(notify(q.world, p, Integer.parseInt(id))) + "\"/>");
            }
        });
        // 背包
        actions.put(3001, (q, r) -> {
            for (Player.Item i : q.player().items) {
                if (i.num > 0) {
                    r.raw(Xml.item(i.fields()));
                }
            }
        });
        // 开垦：按 LandConfig 要等级和金币
        actions.put(2007, (q, r) -> {
            Player p = q.player();
            Land l = land(p, q);
            if (l.status != Land.NORECLAIM) {
                throw new Failure(CustomCode.Unknown.value, "这个池塘已经开垦过了");
            }
            Map<String, String> c = q.world.config(ConfigType.LAND.value, "LandID", l.index);
            int money = Integer.parseInt(c.get("Money"));
            if (p.expLevel < Integer.parseInt(c.get("ExpLevel")) || p.moneyG < money) {
                throw new Failure(CustomCode.Unknown.value, "等级或金币不够，还不能开垦这个池塘");
            }
            l.status = Land.RECLAIM;
            earn(q, r, p, 0, -money);
        });
        // 清垃圾（FriendID 是池塘的主人，经验归自己）
        actions.put(2008, (q, r) -> {
            Land l = land(q.player("FriendID"), q);
            if (l.grass == 0) {
                throw new Failure(CustomCode.CropNotWeed.value, "池塘里没有垃圾");
            }
            l.grass = 0;
            earn(q, r, q.player(), CARE_EXP, 0);
        });
        // 喂食：鱼吃饱
        actions.put(2009, (q, r) -> {
            Land l = grow(q.player("FriendID"), q);
            if (l.wet() >= 100) {
                throw new Failure(CustomCode.CropNotLackOfWater.value, "鱼儿已经吃饱了");
            }
            l.wet = 100;
            l.fedAt = System.currentTimeMillis();
            earn(q, r, q.player(), CARE_EXP, 0);
        });
        // 捞出鱼：池塘空出来
        actions.put(2010, (q, r) -> {
            Player p = q.player();
            empty(grow(p, q));
            earn(q, r, p, 0, 0);
        });
        // 赶鲨鱼
        actions.put(2011, (q, r) -> {
            Land l = land(q.player("FriendID"), q);
            if (l.bugs == 0) {
                throw new Failure(CustomCode.NotBug.value, "池塘里没有鲨鱼");
            }
            l.bugs = 0;
            earn(q, r, q.player(), CARE_EXP, 0);
        });
        // 喂饲料：用掉一份，鱼早熟几分钟（配置里的 Minutes），一季只能喂一次
        actions.put(2012, (q, r) -> {
            Player p = q.player();
            Land l = grow(q.player("FriendID"), q);
            if (l.stage(q.world) >= Land.RIPE) {
                throw new Failure(CustomCode.CropRiped.value, "鱼已经长大了");
            }
            if (l.fertilized) {
                throw new Failure(CustomCode.Unknown.value, "这一季已经喂过饲料了");
            }
            int itemId = q.getInt("CropID", 0);
            use(p, itemId, "背包里没有这种饲料");
            l.fertilized = true;
            l.seasonStart -= Integer.parseInt(q.world.config(ConfigType.PROP.value, "ItemID", itemId).get("Minutes")) * 60000L;
            earn(q, r, p, 0, 0);
        });
        // 放鱼苗：用掉一条，开始新的一季
        actions.put(2013, (q, r) -> {
            Player p = q.player();
            Land l = land(p, q);
            if (l.status == Land.GROW) {
                throw new Failure(CustomCode.LandPlanted.value, "池塘里已经有鱼了");
            }
            if (l.status != Land.RECLAIM) {
                throw new Failure(CustomCode.Unknown.value, "这个池塘还没有开垦");
            }
            int cropId = q.getInt("CropID", 0);
            use(p, cropId, "背包里没有这种鱼苗");
            empty(l);
            l.status = Land.GROW;
            l.cropId = cropId;
            l.seasonStart = System.currentTimeMillis();
            l.wet = 100;
            l.fedAt = l.seasonStart;
            earn(q, r, p, CARE_EXP, 0);
        });
        // 捕一个池塘的鱼，鱼进仓库
        actions.put(1006, (q, r) -> {
            Player p = q.player();
            Land l = grow(p, q);
            if (l.stage(q.world) != Land.RIPE) {
                throw new Failure(CustomCode.NotRipe.value, "鱼还没有长大");
            }
            earn(q, r, p, harvest(q.world, p, l), 0);
        });
        // 全部捕捞：应答里是经验和金币的总数，不是这次得到的
        actions.put(1009, (q, r) -> {
            Player p = q.player();
            boolean found = false;
            for (String id : q.get("LandIndexs").split(",")) {
                Land l = p.lands[Integer.parseInt(id.trim()) - 1];
                if (l.status == Land.GROW && l.stage(q.world) == Land.RIPE) {
                    gainExp(q.world, p, harvest(q.world, p, l));
                    found = true;
                }
            }
            if (!found) {
                throw new Failure(CustomCode.NotRipe.value, "鱼还没有长大");
            }
            r.put("Experience", p.experience).put("ExpLevel", p.expLevel).put("MoneyG", p.moneyG);
        });
        // 明星鱼升级：FishStarConfig 里当前之后的下一级
        actions.put(1020, (q, r) -> {
            Player p = q.player();
            Map<String, String> next = null;
            for (Map<String, String> c : q.world.config(ConfigType.FISH_STAR.value)) {
                if (Integer.parseInt(c.get("ItemID")) > p.curStarLevelItemId) {
                    next = c;
                    break;
                }
            }
            if (next == null) {
                throw new Failure(CustomCode.Unknown.value, "已经是最高的星级了");
            }
            int money = Integer.parseInt(next.get("GMoney"));
            if (p.expLevel < Integer.parseInt(next.get("ExpLevel")) || p.moneyG < money) {
                throw new Failure(CustomCode.Unknown.value, "等级或金币不够，还不能升级");
            }
            p.starLevel = Integer.parseInt(next.get("StarLevel"));
            p.curStarLevelItemId = Integer.parseInt(next.get("ItemID"));
            p.starLevelFishCount = 0;
            r.put("StarLevel", p.starLevel).put("StarLevelFishCount", p.starLevelFishCount)
                    .put("CurStarLevelItemId", p.curStarLevelItemId);
            earn(q, r, p, 0, -money);
        });
        // 幸运宝箱：Action=0 问今天开过没有（1 开过），Action=1 打开，得到一份饲料或金币，收件箱里来一封信说得到了什么
        actions.put(7028, (q, r) -> {
            Player p = q.player();
            String today = LocalDate.now().toString();
            if (q.getInt("Action", 0) == 0) {
                r.raw(today.equals(p.luckyBoxDay) ? "1" : "0");
                return;
            }
            if (today.equals(p.luckyBoxDay)) {
                throw new Failure(CustomCode.Opened.value, "宝箱今天已经打开过了");
            }
            p.luckyBoxDay = today;
            MessageState.Msg letter = new MessageState.Msg();
            letter.receiver = p.userId;
            if (random.nextBoolean()) {
                int itemId = random.nextBoolean() ? 30000 : 30001;
                Player.add(p.items, q.world, itemId, 3, 1);
                r.put("ItemID", itemId).put("ItemNum", 1);
                letter.content = "你打开了幸运宝箱，得到1份" + q.world.config(ConfigType.PROP.value, "ItemID", itemId).get("Name");
            } else {
                earn(q, r, p, 0, LUCKY_GOLD);
                q.world.part(Unsynced.class).players.add(p.userId);
                letter.content = "你打开了幸运宝箱，得到" + LUCKY_GOLD + "金币";
            }
            q.world.part(MessageState.class).add(letter, false);
        });
        // 退出：会话结束
        actions.put(1005, (q, r) -> q.world.sessions.remove(q.get("SessionID")));
    }

    /** The pond LandID of the player. */
    private static Land land(Player p, Request q) {
        int index = q.getInt("LandID", 0);
        if (index < 1 || index > p.lands.length) {
            throw new Failure(CustomCode.Unknown.value, "没有这个池塘");
        }
        return p.lands[index - 1];
    }

    /** The pond LandID of the player, which must have fish in it. */
    private static Land grow(Player p, Request q) {
        Land l = land(p, q);
        if (l.status != Land.GROW) {
            throw new Failure(CustomCode.NotPlant.value, "池塘里没有鱼");
        }
        return l;
    }

    /** Empties a pond for the next fish. */
    private static void empty(Land l) {
        l.status = Land.RECLAIM;
        l.cropId = 0;
        l.gen = 1;
        l.withered = false;
        l.fertilized = false;
        l.stolen = 0;
    }

    /** Takes one of the item out of the package. */
    private static void use(Player p, int itemId, String missing) {
        for (Player.Item i : p.items) {
            if (i.itemId == itemId && i.num > 0) {
                i.num--;
                return;
            }
        }
        throw new Failure(CustomCode.Unknown.value, missing);
    }

    /**
     * Catches a ripe pond: what is left of its fish goes to the storage, the next season starts
     * (or the fish withers after its last one). Returns the exp it earns.
     */
    private static int harvest(World w, Player p, Land l) {
        Map<String, String> crop = w.config(ConfigType.CROP.value, "ItemID", l.cropId);
        Player.add(p.storage, w, l.cropId, 1, l.output(w) - l.stolen);
        if (l.gen < Integer.parseInt(crop.get("Gen"))) {
            l.gen++;
            l.seasonStart = System.currentTimeMillis();
            l.stolen = 0;
            l.fertilized = false;
        } else {
            l.withered = true;
        }
        return Integer.parseInt(crop.get("ExpValue"));
    }

    /**
     * Gives the player exp and gold (negative gold is paid) and answers what the pond's
     * updateExpAndMoney and notices read.
     */
    static void earn(Request q, Reply r, Player p, int exp, long gold) {
        gainExp(q.world, p, exp);
        p.moneyG += gold;
        r.put("EarnExp", exp).put("Experience", p.experience).put("ExpLevel", p.expLevel);
        r.put(gold < 0 ? "TakeMoney" : "EarnGold", Math.abs(gold)).put("MoneyG", p.moneyG);
    }

    /** Adds exp; the level is the first whose Exp the player hasn't reached (else the last). */
    static void gainExp(World w, Player p, int exp) {
        p.experience += exp;
        List<Map<String, String>> levels = w.config(ConfigType.EXPERIENCE.value);
        for (Map<String, String> c : levels) {
            p.expLevel = Integer.parseInt(c.get("Level"));
            if (p.experience < Integer.parseInt(c.get("Exp"))) {
                break;
            }
        }
    }

    /** The elements that cn.com.nd.fishery.bean.pet.FarmPet reads. */
    static Map<String, Object> petFields(World w, Player.Pet pet) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", pet.id);
        m.put("ItemID", pet.itemId);
        m.put("ImageId", pet.itemId);
        m.put("Name", pet.name);
        m.put("Status", pet.status);
        m.put("Hp", pet.hp);
        m.put("ExpiredTime", pet.expiredTime);
        return m;
    }

    /**
     * The value of one notify key for the player. 7002 is 0 while there are unread system notices
     * (the pond then fetches them), so 1 until the logs bring some; the counts of messages (5010)
     * and trumpets (5011, 5012) come with the messages; 1030 is the text of a finished task;
     * 1004 is 1 once after a lucky box's gold, which its reply doesn't tell the pond, so the pond
     * syncs the account.
     */
    static String notify(World w, Player p, int id) {
        switch (id) {
            case 1004:
                return w.part(Unsynced.class).players.remove(p.userId) ? "1" : "0";
            case 7002:
                // 0 表示有没读的系统消息，提示栏就去取
                return MessageActions.unread(w, p, id) > 0 ? "0" : "1";
            case 1030:
                return "";
            case 5005:
            case 5010:
            case 5011:
            case 5012:
                return String.valueOf(MessageActions.unread(w, p, id));
            default:
                return "0";
        }
    }
}
