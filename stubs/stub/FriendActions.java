package stub;

import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.PHBType;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The stand-in's actions for friends, a friend's pond, rankings. */
class FriendActions {
    /** 排行最多列出的好友数 */
    private static final int TOP = 20;
    /** 渔网的物品类型；一网捕到的鱼，不用网只捕一条 */
    static final int NET_TYPE = 7;
    static final int NET_FISH = 3;
    /** 被看门狗咬了丢的经验和金币 */
    static final int BITE_EXP = 5;
    static final int BITE_GOLD = 50;
    /** 狗被打晕的时间；狗的 HP 每 100 要挨一棒才晕 */
    static final long GIDDY_MS = 30 * 60000L;

    static void register(Map<Integer, GameServer.Action> actions) {
        // 一页好友，PageIndex 从 1 开始
        actions.put(5001, (q, r) -> {
            Player me = q.player();
            List<String> ids = new ArrayList<>(me.friends);
            r.put("RecordCount", ids.size());
            for (String id : q.page(ids)) {
                r.raw(Xml.item(friendFields(q.world, me, q.world.players.get(id))));
            }
        });
        // 可能认识的人：好友的好友，和两人中一人的通讯录里有另一人的号码
        actions.put(5017, (q, r) -> {
            Player me = q.player();
            List<Player> found = strangers(q, p -> p.contacts.contains(me.mobilePhone)
                    || me.contacts.contains(p.mobilePhone) || !Collections.disjoint(p.friends, me.friends));
            users(r, me, q.page(found));
        });
        // 同城：手机号前七位（号段，定了归属地）相同
        actions.put(5020, (q, r) -> {
            Player me = q.player();
            users(r, me, strangers(q, p -> p.mobilePhone.length() >= 7 && me.mobilePhone.startsWith(p.mobilePhone.substring(0, 7))));
        });
        // 随机交友：还不是好友的人，随机排列
        actions.put(5021, (q, r) -> {
            List<Player> found = strangers(q, p -> true);
            Collections.shuffle(found);
            users(r, q.player(), found.subList(0, Math.min(TOP, found.size())));
        });
        // 按昵称搜索，好友也在结果里
        actions.put(5028, (q, r) -> {
            Player me = q.player();
            List<Player> found = new ArrayList<>();
            for (Player p : q.world.players.values()) {
                if (p != me && p.nickName.contains(q.get("SearchValue"))) {
                    found.add(p);
                }
            }
            users(r, me, found);
        });
        // 加好友，两人互为好友。FriendSource（1 同城，2 随机）只说明是从哪里找到的
        actions.put(5008, (q, r) -> {
            Player me = q.player();
            Player f = q.player("FriendID");
            if (f == me) {
                throw new Failure(-5, "不能加自己为好友");
            }
            if (me.friends.contains(f.userId)) {
                throw new Failure(-5, f.nickName + "已经是你的好友了");
            }
            me.friends.add(f.userId);
            f.friends.add(me.userId);
        });
        // 删除好友，两边都删
        actions.put(5029, (q, r) -> {
            Player me = q.player();
            Player f = q.player("FriendID");
            me.friends.remove(f.userId);
            f.friends.remove(me.userId);
        });
        // 渔网：NetId 是捕鱼时带回的网（它的 ItemID），Num 是张数
        actions.put(3007, (q, r) -> {
            for (Player.Item i : q.player().items) {
                if (i.itemType == NET_TYPE && i.num > 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", i.id);
                    m.put("ItemID", i.itemId);
                    m.put("ItemType", i.itemType);
                    m.put("NetId", i.itemId);
                    m.put("Num", i.num);
                    r.raw(Xml.item(m));
                }
            }
        });
        // 在 FriendID 的一个池塘捕鱼
        actions.put(5002, (q, r) -> {
            Player owner = q.player("FriendID");
            r.putAll(catchIn(q, owner, owner.lands[q.getInt("LandID", 0) - 1]));
        });
        // 在 FriendID 的几个池塘（Lands）捕鱼，捕不了的跳过，被狗咬了就不再捕
        actions.put(5003, (q, r) -> {
            Player owner = q.player("FriendID");
            for (String id : q.get("Lands").split(",")) {
                try {
                    Map<String, Object> m = catchIn(q, owner, owner.lands[Integer.parseInt(id) - 1]);
                    r.raw(Xml.item(m));
                    if (m.containsKey("BiteDogId")) {
                        break;
                    }
                } catch (Failure f) {
                    // 这个池塘捕不了
                }
            }
        });
        // 打 UserID 的看门狗 DogID：用掉一根打狗棒，挨够了棒就晕（Status 1），StickCount 是剩下的棒数
        actions.put(1021, (q, r) -> {
            Player me = q.player();
            Player.Pet dog = ShopActions.pet(q.player("UserID"), q.get("DogID"));
            List<Player.Item> sticks = new ArrayList<>();
            for (Player.Item i : me.items) {
                if (i.num > 0 && q.world.config(ConfigType.DOG_STICK.value, "ItemID", i.itemId) != null) {
                    sticks.add(i);
                }
            }
            if (sticks.isEmpty()) {
                throw new Failure(-1, "你没有打狗棒，去商店买一根吧");
            }
            sticks.get(0).num--;
            FriendState s = q.world.part(FriendState.class);
            boolean giddy = s.hits.merge(dog.id, 1, Integer::sum) * 100
                    >= Integer.parseInt(q.world.config(ConfigType.DOG.value, "ItemID", dog.itemId).get("HP"));
            if (giddy) {
                s.hits.remove(dog.id);
                s.giddyUntil.put(dog.id, System.currentTimeMillis() + GIDDY_MS);
            }
            int left = 0;
            for (Player.Item i : sticks) {
                left += i.num;
            }
            r.put("Status", giddy ? 1 : 0).put("StickCount", left);
        });
        // 好友排行：按 PHBType 从高到低，Point 是自己的分数；鱼重排行只列捕到过 ItemId 这种鱼的好友
        actions.put(7014, (q, r) -> {
            Player me = q.player();
            int type = q.getInt("PHBType", 1);
            int itemId = q.getInt("ItemId", 0);
            FriendState s = q.world.part(FriendState.class);
            List<Player> rows = new ArrayList<>();
            for (String id : me.friends) {
                Player p = q.world.players.get(id);
                if (type != PHBType.FISH_WEIGHT.value || s.weight(p, itemId) > 0) {
                    rows.add(p);
                }
            }
            Comparator<Player> by = type == PHBType.EXP_LEVEL.value ? Comparator.<Player>comparingInt(p -> p.expLevel).thenComparingInt(p -> p.experience)
                    : type == PHBType.G_MONEY.value ? Comparator.comparingLong(p -> p.moneyG)
                    : type == PHBType.FISH_WEIGHT.value ? Comparator.comparingInt(p -> s.weight(p, itemId))
                    : Comparator.comparingInt(FriendActions::point);
            rows.sort(by.reversed());
            if (type == PHBType.FISH_WEIGHT.value) {
                int mine = s.weight(me, itemId);
                String fish = q.world.config(ConfigType.CROP.value, "ItemID", itemId).get("Name");
                r.put("Point", mine);
                r.put("ReMark", mine > 0 ? "你捕到的" + fish + "最重" + mine + "克" : "你还没有捕到过" + fish);
            } else {
                r.put("Point", point(me));
            }
            for (Player p : rows.subList(0, Math.min(TOP, rows.size()))) {
                Map<String, Object> m = friendFields(q.world, me, p);
                m.put("Point", point(p));
                m.put("FishWeight", s.weight(p, itemId));
                m.put("WeightRemark", s.weight(p, itemId) + "克");
                r.raw(Xml.item(m));
            }
        });
    }

    /**
     * 在主人成熟的池塘里捕一次鱼（一季每人一次）：醒着、不饿的看门狗咬人，什么也捕不到，丢经验和金币；
     * 否则徒手捕一条，背包里有 NetId 这种网时用掉一张捕 NET_FISH 条，不超过剩下的，每条一点经验，
     * 打晕的狗写在 BeatDogIds 里。返回应答 Item 的元素。
     */
    private static Map<String, Object> catchIn(Request q, Player owner, Land l) {
        Player me = q.player();
        FriendState s = q.world.part(FriendState.class);
        if (l.status != Land.GROW || l.stage(q.world) != Land.RIPE) {
            throw new Failure(CustomCode.NotRipe.value, "鱼还没有长大");
        }
        String key = FriendState.catchKey(me, owner, l);
        if (s.caught.contains(key)) {
            throw new Failure(CustomCode.HasStolen.value, "这个池塘你已经捕过了");
        }
        int left = l.output(q.world) - l.stolen;
        if (left <= 0) {
            throw new Failure(-1, "鱼已经被捞光了");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LandIndex", l.index);
        m.put("ItemID", l.cropId);
        List<String> beaten = new ArrayList<>();
        for (Player.Pet dog : owner.pets) {
            if (dog.status != 1 || dog.hp <= 0) {
                continue;
            }
            if (s.giddy(dog)) {
                beaten.add(dog.id);
                continue;
            }
            int exp = Math.min(BITE_EXP, me.experience);
            long gold = Math.min(BITE_GOLD, me.moneyG);
            PondActions.gainExp(q.world, me, -exp);
            me.moneyG -= gold;
            m.put("Stolen", 0);
            m.put("BiteDogId", dog.id);
            m.put("LoseExp", exp);
            m.put("LoseGold", gold);
            m.put("Experience", me.experience);
            m.put("ExpLevel", me.expLevel);
            m.put("MoneyG", me.moneyG);
            return m;
        }
        int n = 1;
        for (Player.Item i : me.items) {
            if (i.itemType == NET_TYPE && i.itemId == q.getInt("NetId", 0) && i.num > 0) {
                i.num--;
                n = NET_FISH;
                break;
            }
        }
        n = Math.min(n, left);
        l.stolen += n;
        s.caught.add(key);
        Player.add(me.storage, q.world, l.cropId, 1, n);
        PondActions.gainExp(q.world, me, n);
        m.put("Stolen", n);
        m.put("BeatDogIds", String.join(",", beaten));
        m.put("EarnExp", n);
        m.put("Experience", me.experience);
        m.put("ExpLevel", me.expLevel);
        m.put("MoneyG", me.moneyG);
        return m;
    }

    /** 综合排行的分数：经验加魅力 */
    private static int point(Player p) {
        return p.experience + p.charm;
    }

    /** The other players, not yet the player's friends, that match. */
    private static List<Player> strangers(Request q, Predicate<Player> match) {
        Player me = q.player();
        List<Player> found = new ArrayList<>();
        for (Player p : q.world.players.values()) {
            if (p != me && !me.friends.contains(p.userId) && match.test(p)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The User elements that cn.com.nd.fishery.friend.Stranger reads. */
    private static void users(Reply r, Player me, List<Player> players) {
        for (Player p : players) {
            r.raw("<User>" + Xml.el("UserId", p.userId) + Xml.el("HeadId", p.headId) + Xml.el("NickName", p.nickName)
                    + Xml.el("IsMyFriend", me.friends.contains(p.userId) ? 1 : 0) + "</User>");
        }
    }

    /**
     * The elements that cn.com.nd.fishery.bean.Friend reads: the user's, whether he is the player's
     * friend, and his ponds' marks (CanSteal has bit landId-1 set for a ripe pond with fish left
     * that the player hasn't caught in this season).
     */
    static Map<String, Object> friendFields(World w, Player me, Player p) {
        FriendState s = w.part(FriendState.class);
        Map<String, Object> m = p.userFields();
        long canSteal = 0;
        boolean water = false;
        boolean bug = false;
        boolean grass = false;
        for (Land l : p.lands) {
            if (l.status == Land.GROW && l.stage(w) == Land.RIPE && l.stolen < l.output(w)
                    && !s.caught.contains(FriendState.catchKey(me, p, l))) {
                canSteal |= 1L << (l.index - 1);
            }
            water |= l.status == Land.GROW && l.wet() < 60;
            bug |= l.bugs > 0;
            grass |= l.grass > 0;
        }
        m.put("IsMyFriend", me.friends.contains(p.userId) ? 1 : 0);
        m.put("CanSteal", canSteal);
        m.put("CanWater", water ? 1 : 0);
        m.put("HasBug", bug ? 1 : 0);
        m.put("HasGrass", grass ? 1 : 0);
        return m;
    }
}
