package stub;

import cn.com.nd.fishery.definition.ItemType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's actions for messages, speakers and logs. */
class MessageActions {
    /**
     * 鱼塘上的操作（池塘和好友的动作，在这之前注册）和它们在日志里的说法：
     * register 把它们包起来，成功后记日志。
     */
    private static final Map<Integer, String> LOGGED = Map.ofEntries(Map.entry(1006, "收获了鱼"),
            Map.entry(1009, "收获了所有成熟的鱼"), Map.entry(1021, "打了狗"), Map.entry(2007, "开垦了一块池塘"),
            Map.entry(2008, "清理了垃圾"), Map.entry(2009, "喂了鱼"), Map.entry(2010, "清理了池塘"),
            Map.entry(2011, "赶走了鲨鱼"), Map.entry(2012, "使用了道具"), Map.entry(2013, "放养了鱼苗"),
            Map.entry(5002, "捞走了鱼"), Map.entry(5003, "捞走了鱼"));

    static void register(Map<Integer, GameServer.Action> actions) {
        // 发站内信
        actions.put(5007, (q, r) -> {
            Player to = q.player("ReceiverID");
            MessageState.Msg m = state(q).add(new MessageState.Msg(), false);
            m.sender = q.player().userId;
            m.receiver = to.userId;
            m.content = q.get("MsgContent");
        });
        // 收件箱，MsgType 为 1 时是发件箱；对方的昵称和头像
        actions.put(5010, (q, r) -> {
            boolean out = q.getInt("MsgType", 0) == 1;
            for (MessageState.Msg m : page(q, r, box(q, out))) {
                r.raw(Xml.item(fields(q.world, m, out ? m.receiver : m.sender, m.read)));
            }
        });
        // 收件箱的信设为已读，没有 IDList 时是全部
        actions.put(5012, (q, r) -> {
            for (MessageState.Msg m : box(q, false)) {
                m.read |= q.get("IDList") == null || ids(q).contains(String.valueOf(m.id));
            }
        });
        // 删除信：MsgType 0 收件箱，1 发件箱；没有 IDList 时删除整个信箱
        actions.put(5013, (q, r) -> {
            boolean out = q.getInt("MsgType", 0) == 1;
            for (MessageState.Msg m : box(q, out)) {
                if (q.get("IDList") == null || ids(q).contains(String.valueOf(m.id))) {
                    m.outboxDeleted |= out;
                    m.inboxDeleted |= !out;
                }
            }
        });
        // 喇叭卡：好友喇叭卡和全服喇叭卡各几张
        actions.put(1027, (q, r) -> {
            for (int type : new int[] {ItemType.SPEAKER_FRIEND.value, ItemType.SPEAKER_GLOBAL.value}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ItemType", type);
                m.put("ItemNum", card(q.player(), type) == null ? 0 : card(q.player(), type).num);
                r.raw(Xml.item(m));
            }
        });
        // 发喇叭，用掉一张喇叭卡
        actions.put(5022, (q, r) -> speak(q, 2));
        actions.put(5025, (q, r) -> speak(q, 3));
        // 喇叭列表，新的在前
        actions.put(5023, (q, r) -> speakers(q, r, 2));
        actions.put(5026, (q, r) -> speakers(q, r, 3));
        // 喇叭都设为已读
        actions.put(5024, (q, r) -> read(q, 2));
        actions.put(5027, (q, r) -> read(q, 3));
        // 日志：OpLogType 1 是别人在我鱼塘上做的事，0 是我做的事
        actions.put(5005, (q, r) -> {
            Player me = q.player();
            boolean friend = q.getInt("OpLogType", 0) == 1;
            List<MessageState.Log> list = new ArrayList<>();
            for (MessageState.Log l : state(q).logs) {
                if (l.userId.equals(me.userId) && l.friend == friend) {
                    list.add(0, l);
                }
            }
            for (MessageState.Log l : page(q, r, list)) {
                Player o = q.world.players.get(l.other);
                l.read = true;
                r.put("Item", l.content + "|" + o.nickName + "," + o.mobilePhone + "," + o.userId + "," + time(l.time));
            }
        });
        // 系统消息：GettingType 1 全部，2 是没读过的
        actions.put(7002, (q, r) -> {
            long read = state(q).noticesRead.getOrDefault(q.player().userId, 0L);
            List<MessageState.Msg> list = new ArrayList<>();
            for (MessageState.Msg n : state(q).notices) {
                if (q.getInt("GettingType", 1) == 1 || n.id > read) {
                    list.add(0, n);
                }
            }
            for (MessageState.Msg n : page(q, r, list)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ID", n.id);
                m.put("Title", n.title);
                m.put("MsgContent", n.content);
                m.put("CreationTime", time(n.time));
                m.put("Flag", n.id <= read ? 1 : 0);
                r.raw(Xml.item(m));
            }
        });
        // 系统消息读到 Flag 为止
        actions.put(7003, (q, r) -> state(q).noticesRead.put(q.player().userId, Long.parseLong(q.get("Flag"))));

        for (Map.Entry<Integer, String> e : LOGGED.entrySet()) {
            GameServer.Action a = actions.get(e.getKey());
            if (a != null) {
                actions.put(e.getKey(), (q, r) -> {
                    a.handle(q, r);
                    log(q, e.getValue());
                });
            }
        }
    }

    /** 7007 的提示：5010 没读的信，5011 没读的好友喇叭，5012 没读的全服喇叭，5005 别人在我鱼塘上做的新事，7002 没读的系统消息。 */
    static int unread(World w, Player p, int id) {
        MessageState s = w.part(MessageState.class);
        int type = id == 5010 ? 1 : id == 5011 ? 2 : id == 5012 ? 3 : 0;
        int n = 0;
        for (MessageState.Msg m : s.messages) {
            if (m.type == type && (type == 1 ? m.receiver.equals(p.userId) && !m.read && !m.inboxDeleted
                    : heard(p, m) && !m.sender.equals(p.userId) && !m.readBy.contains(p.userId))) {
                n++;
            }
        }
        for (MessageState.Log l : s.logs) {
            if (id == 5005 && l.userId.equals(p.userId) && l.friend && !l.read) {
                n++;
            }
        }
        for (MessageState.Msg notice : s.notices) {
            if (id == 7002 && notice.id > s.noticesRead.getOrDefault(p.userId, 0L)) {
                n++;
            }
        }
        return n;
    }

    private static MessageState state(Request q) {
        return q.world.part(MessageState.class);
    }

    /** 我的收件箱或发件箱，新的在前 */
    private static List<MessageState.Msg> box(Request q, boolean out) {
        String me = q.player().userId;
        List<MessageState.Msg> list = new ArrayList<>();
        for (MessageState.Msg m : state(q).messages) {
            if (m.type == 1 && (out ? m.sender.equals(me) && !m.outboxDeleted : m.receiver.equals(me) && !m.inboxDeleted)) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static List<String> ids(Request q) {
        return Arrays.asList(q.get("IDList").split(","));
    }

    /** 加上 RecordCount，返回 PageIndex 页（从 1 开始，每页 PageSize 条） */
    private static <T> List<T> page(Request q, Reply r, List<T> list) {
        r.put("RecordCount", list.size());
        return q.page(list);
    }

    /** cn.com.nd.fishery.bean.Message 读的元素；other 是显示昵称和头像的那个玩家，"0" 是渔场自己（幸运宝箱的信） */
    private static Map<String, Object> fields(World w, MessageState.Msg m, String other, boolean read) {
        Player o = w.players.get(other);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("ID", m.id);
        f.put("MessageType", m.type);
        f.put("SenderID", m.sender);
        f.put("ReceiverID", m.receiver);
        f.put("NickName", o == null ? "渔场" : o.nickName);
        f.put("HeadId", o == null ? 0 : o.headId);
        f.put("MsgContent", m.content);
        f.put("CreationTime", time(m.time));
        f.put("HasRead", read ? 1 : 0);
        return f;
    }

    /** The time as the client's lists read it. */
    static String time(long ms) {
        return new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(ms));
    }

    /** 喇叭卡：物品类型 11 好友喇叭，12 全服喇叭 */
    private static Player.Item card(Player p, int itemType) {
        for (Player.Item i : p.items) {
            if (i.itemType == itemType && i.num > 0) {
                return i;
            }
        }
        return null;
    }

    private static void speak(Request q, int type) {
        Player me = q.player();
        Player.Item card = card(me, type + 9);
        if (card == null) {
            throw new Failure(-1, "你没有喇叭卡了");
        }
        card.num--;
        MessageState.Msg m = state(q).add(new MessageState.Msg(), false);
        m.type = type;
        m.sender = me.userId;
        m.content = q.get("MsgContent");
    }

    /** 好友喇叭是自己和好友发的，全服喇叭是所有人发的 */
    private static boolean heard(Player p, MessageState.Msg m) {
        return m.type == 3 || m.type == 2 && (m.sender.equals(p.userId) || p.friends.contains(m.sender));
    }

    private static List<MessageState.Msg> heard(Request q, int type) {
        List<MessageState.Msg> list = new ArrayList<>();
        for (MessageState.Msg m : state(q).messages) {
            if (m.type == type && heard(q.player(), m)) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static void speakers(Request q, Reply r, int type) {
        String me = q.player().userId;
        for (MessageState.Msg m : page(q, r, heard(q, type))) {
            r.raw(Xml.item(fields(q.world, m, m.sender, m.readBy.contains(me))));
        }
    }

    private static void read(Request q, int type) {
        for (MessageState.Msg m : heard(q, type)) {
            m.readBy.add(q.player().userId);
        }
    }

    /** 记下鱼塘上的操作：FriendID（打狗是 UserID）是别人时，两人各记一条 */
    private static void log(Request q, String what) {
        Player me = q.player();
        String id = q.get("FriendID") != null ? q.get("FriendID") : q.get("UserID");
        Player owner = id == null ? me : q.world.players.get(id);
        if (owner == null || owner == me) {
            state(q).log(me.userId, me.userId, false, "你" + what);
        } else {
            state(q).log(me.userId, owner.userId, false, "你在%n的鱼塘" + what);
            state(q).log(owner.userId, me.userId, true, "%n在你的鱼塘" + what);
        }
    }
}
