package stub;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for trade: the exchange's offers, seeded from stubs/trade.xml. Offering
 * takes the goods out of the seller's package (or storage, for caught fish); buying moves the gold
 * to the seller and the goods to the buyer; cancelling or rejecting gives the goods back.
 */
public class TradeActions {
    /** 可交易的货物类型：ItemType、名称、IsFruit（1 是仓库里的鱼） */
    private static final String[][] TYPES = {{"1", "鱼苗", "0"}, {"3", "饲料", "0"}, {"1", "鱼", "1"}};

    /** The exchange: the offers not yet bought, cancelled or rejected. */
    public static class Exchange {
        public final List<Offer> offers = new ArrayList<>();
        private int nextId = 1;

        public Exchange() {
            for (Element e : World.children(World.load("stubs/trade.xml"), "Offer")) {
                Offer o = new Offer();
                World.set(o, e);
                o.id = nextId++;
                o.expires = System.currentTimeMillis() + o.hours * 3600000L;
                offers.add(o);
            }
        }
    }

    /** One offer: num of itemId for gmoney gold in all, to one player or (toUser empty) to anyone. */
    public static class Offer {
        public int id;
        public String seller;
        public String toUser = "";
        public int itemId;
        public int itemType;
        public int num;
        public long gmoney;
        public boolean fruit;
        public int hours;
        public long expires;
    }

    static void register(Map<Integer, GameServer.Action> actions) {
        // 货物类型
        actions.put(7018, (q, r) -> {
            for (String[] t : TYPES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ItemType", t[0]);
                m.put("Name", t[1]);
                m.put("IsFruit", t[2]);
                r.raw(Xml.item(m));
            }
        });
        // 一种货物在交易所里的晒货：卖给所有人的、没有过期的
        actions.put(7019, (q, r) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Offer o : exchange(q).offers) {
                if (o.toUser.isEmpty() && o.expires > System.currentTimeMillis() && o.fruit == (q.getInt("IsFruit", 0) == 1)
                        && (o.fruit || o.itemType == q.getInt("ItemType", 0))) {
                    rows.add(fields(q.world, o));
                }
            }
            page(q, r, rows);
        });
        // 买下：金币给卖家，货物进买家的背包或仓库
        actions.put(7022, (q, r) -> {
            Player me = q.player();
            Offer o = offer(q);
            if (me.moneyG < o.gmoney) {
                throw new Failure(201, "金币不足，买不起这批货物");
            }
            me.moneyG -= o.gmoney;
            q.world.players.get(o.seller).moneyG += o.gmoney;
            give(q.world, me, o);
            exchange(q).offers.remove(o);
            r.put("MoneyG", me.moneyG);
        });
        // 取消自己的（type 0）或拒绝卖给自己的（type 1）：货物回到卖家
        actions.put(7023, (q, r) -> {
            Offer o = offer(q);
            give(q.world, q.world.players.get(o.seller), o);
            exchange(q).offers.remove(o);
        });
        // 出售：从背包或仓库里取出货物放到交易所，有 ToUserId 时只卖给这个玩家
        actions.put(7024, (q, r) -> {
            Player me = q.player();
            Offer o = new Offer();
            o.fruit = q.getInt("IsFruit", 0) == 1;
            o.num = q.getInt("Num", 0);
            Player.Item goods = null;
            for (Player.Item i : o.fruit ? me.storage : me.items) {
                if (String.valueOf(i.id).equals(q.get("IdentityId"))) {
                    goods = i;
                }
            }
            if (goods == null || goods.num < o.num) {
                throw new Failure(202, "没有这么多货物");
            }
            goods.num -= o.num;
            o.id = exchange(q).nextId++;
            o.seller = me.userId;
            o.toUser = q.get("ToUserId") == null ? "" : q.get("ToUserId");
            o.itemId = goods.itemId;
            o.itemType = goods.itemType;
            o.gmoney = q.getInt("GMoney", 0);
            o.hours = q.getInt("Hour", 0);
            o.expires = System.currentTimeMillis() + o.hours * 3600000L;
            exchange(q).offers.add(o);
        });
        // 我的交易：Type 0 是我待售的，1 是卖给我的
        actions.put(7025, (q, r) -> {
            Player me = q.player();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Offer o : exchange(q).offers) {
                if (me.userId.equals(q.getInt("Type", 0) == 0 ? o.seller : o.toUser)) {
                    rows.add(fields(q.world, o));
                }
            }
            page(q, r, rows);
        });
        // 一种货物里我能卖的：背包里这种类型的物品，或仓库里的鱼
        actions.put(7026, (q, r) -> {
            Player me = q.player();
            boolean fruit = q.getInt("IsFruit", 0) == 1;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Player.Item i : fruit ? me.storage : me.items) {
                if (i.num > 0 && (fruit || i.itemType == q.getInt("ItemType", 0))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", i.id);
                    m.put("ItemID", i.itemId);
                    m.put("Name", name(q.world, i.itemId));
                    m.put("Num", i.num);
                    rows.add(m);
                }
            }
            page(q, r, rows);
        });
    }

    private static Exchange exchange(Request q) {
        return q.world.part(Exchange.class);
    }

    private static Offer offer(Request q) {
        for (Offer o : exchange(q).offers) {
            if (String.valueOf(o.id).equals(q.get("businessid"))) {
                return o;
            }
        }
        throw new Failure(203, "这笔交易已经结束了");
    }

    /** Puts the offer's goods into the player's package, or storage for caught fish. */
    private static void give(World w, Player p, Offer o) {
        Player.add(o.fruit ? p.storage : p.items, w, o.itemId, o.itemType, o.num);
    }

    /** The rows of the asked page (PageIndex from 1) and the number of all rows. */
    private static void page(Request q, Reply r, List<Map<String, Object>> rows) {
        r.put("RecordCount", rows.size());
        for (Map<String, Object> m : q.page(rows)) {
            r.raw(Xml.item(m));
        }
    }

    private static Map<String, Object> fields(World w, Offer o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", o.id);
        m.put("ItemID", o.itemId);
        m.put("Name", name(w, o.itemId));
        m.put("Num", o.num);
        m.put("GMoney", o.gmoney);
        m.put("NickName", w.players.get(o.seller).nickName);
        m.put("ExpiredTime", MessageActions.time(o.expires));
        return m;
    }

    /** The item's name from the fish or prop config. */
    private static String name(World w, int itemId) {
        for (int type = 1; type <= 2; type++) {
            Map<String, String> row = w.config(type, "ItemID", itemId);
            if (row != null) {
                return row.get("Name");
            }
        }
        return "";
    }
}
