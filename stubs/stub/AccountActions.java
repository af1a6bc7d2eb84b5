package stub;

import cn.com.nd.fishery.des.DESAlgorithm;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's actions for player info and account, settings, tasks, feedback, invites (not the
 * real server). Tasks, settings, help and the invite text come from stubs/account.xml.
 */
public class AccountActions {
    /** 充值短信发往的号码（替身，计费不做，钱永远不会到账） */
    static final String PAY_SMS_TO = "10660000";

    /** This feature's part of the world. */
    public static class Accounts {
        /** NDEntry 账号 → 密码 */
        public final Map<String, String> passwords = new HashMap<>();
        /** 玩家 → 充值记录（Time, RMB, NB, Status） */
        public final Map<String, List<Map<String, Object>>> payments = new HashMap<>();
        /** 玩家 → 任务编号 → 1 可接受，2 未完成，3 已完成 */
        public final Map<String, Map<String, Integer>> tasks = new HashMap<>();
        /** 玩家 → 设置编号 → 1 开启，0 关闭 */
        public final Map<String, Map<String, Integer>> settings = new HashMap<>();
        /** 玩家 → 已邀请的号码 */
        public final Map<String, Set<String>> invited = new HashMap<>();
        /** 收到的反馈 */
        public final List<String> feedbacks = new ArrayList<>();
        final List<Map<String, String>> taskRows;
        final List<Map<String, String>> settingRows;
        final List<Map<String, String>> helpRows;
        final Map<String, String> invite;

        public Accounts() {
            Element root = World.load("stubs/account.xml");
            taskRows = rows(root, "Task");
            settingRows = rows(root, "Setting");
            helpRows = rows(root, "Help");
            invite = rows(root, "Invite").get(0);
        }

        Map<String, Integer> tasks(Player p) {
            return tasks.computeIfAbsent(p.userId, k -> new HashMap<>());
        }

        Map<String, Integer> settings(Player p) {
            return settings.computeIfAbsent(p.userId, k -> new HashMap<>());
        }
    }

    static void register(Map<Integer, GameServer.Action> actions) {
        // 公告
        actions.put(1014, (q, r) -> q.player().note = q.get("Note"));
        // 建议一个还没人用的 NDEntry 账号名
        actions.put(7011, (q, r) -> {
            Accounts a = q.world.part(Accounts.class);
            String name = "yu" + q.player().userId;
            for (int i = 1; a.passwords.containsKey(name); i++) {
                name = "yu" + q.player().userId + "_" + i;
            }
            r.raw(Xml.escape(name));
        });
        // 注册 NDEntry 账号并绑定到这个玩家
        actions.put(7012, (q, r) -> {
            Accounts a = q.world.part(Accounts.class);
            String name = q.get("AccountName");
            if (a.passwords.containsKey(name)) {
                throw new Failure(-1, "这个账号已经有人用了");
            }
            a.passwords.put(name, password(q));
            q.player().entryAccount = name;
        });
        // 登录 NDEntry 账号并绑定到这个玩家
        actions.put(7013, (q, r) -> {
            String name = q.get("AccountName");
            if (!password(q).equals(q.world.part(Accounts.class).passwords.get(name))) {
                throw new Failure(-1, "账号或密码不正确");
            }
            q.player().entryAccount = name;
        });
        // 话费充值（买 N 币 180000）：记下一笔未到账的充值，让手机发短信付款；计费不做，N 币永远不会到账。
        // 用 N 币买别的东西仍是商店的 4004
        GameServer.Action feeBuy = actions.get(4004);
        actions.put(4004, (q, r) -> {
            if (q.getInt("ItemID", 0) != 180000) {
                feeBuy.handle(q, r);
                return;
            }
            Player p = q.player();
            int rmb = q.getInt("BuyQty", 0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            m.put("RMB", rmb);
            m.put("NB", rmb * Integer.parseInt(q.world.config(12).get(0).get("Rate")));
            m.put("Status", "未到账");
            List<Map<String, Object>> list = q.world.part(Accounts.class).payments
                    .computeIfAbsent(p.userId, k -> new ArrayList<>());
            list.add(0, m);
            r.put("SendSMSTo", PAY_SMS_TO);
            r.put("SMSContent", "CZ" + p.userId + "_" + list.size());
        });
        // 充值记录，新的在前
        actions.put(4006, (q, r) -> {
            List<Map<String, Object>> list = q.world.part(Accounts.class).payments
                    .getOrDefault(q.player("UserID").userId, new ArrayList<>());
            for (Map<String, Object> m : q.page(list)) {
                r.raw(Xml.item(m));
            }
        });
        // 某一类任务
        actions.put(1028, (q, r) -> {
            Accounts a = q.world.part(Accounts.class);
            Map<String, Integer> mine = a.tasks(q.player());
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> t : a.taskRows) {
                if (mine.getOrDefault(t.get("TaskID"), 1) == q.getInt("type", 1)) {
                    list.add(t);
                }
            }
            for (Map<String, String> t : Request.page(list, q.getInt("pageindex", 1), q.getInt("pagesize", 10))) {
                r.raw(Xml.item(t));
            }
        });
        // 接受任务
        actions.put(1029, (q, r) -> {
            Map<String, Integer> mine = q.world.part(Accounts.class).tasks(q.player());
            if (task(q).isEmpty() || mine.getOrDefault(q.get("taskid"), 1) != 1) {
                throw new Failure(-1, "不能接受这个任务");
            }
            mine.put(q.get("taskid"), 2);
        });
        // 完成任务，发奖励
        actions.put(1030, (q, r) -> {
            Player p = q.player();
            Map<String, Integer> mine = q.world.part(Accounts.class).tasks(p);
            if (mine.getOrDefault(q.get("taskid"), 1) != 2) {
                throw new Failure(-1, "这个任务还没有接受");
            }
            Map<String, String> t = task(q);
            mine.put(q.get("taskid"), 3);
            PondActions.earn(q, r, p, Integer.parseInt(t.get("Exp")), Integer.parseInt(t.get("MoneyG")));
        });
        // 系统设置
        actions.put(7030, (q, r) -> {
            Accounts a = q.world.part(Accounts.class);
            Map<String, Integer> mine = a.settings(q.player());
            for (Map<String, String> s : a.settingRows) {
                Map<String, Object> m = new LinkedHashMap<>(s);
                m.put("Status", mine.getOrDefault(s.get("ID"), Integer.parseInt(s.get("Status"))));
                r.raw(Xml.item(m));
            }
        });
        // 切换一项设置，ps 是它的编号
        actions.put(7031, (q, r) -> {
            Accounts a = q.world.part(Accounts.class);
            Map<String, Integer> mine = a.settings(q.player());
            for (Map<String, String> s : a.settingRows) {
                if (s.get("ID").equals(q.get("ps"))) {
                    mine.put(s.get("ID"), 1 - mine.getOrDefault(s.get("ID"), Integer.parseInt(s.get("Status"))));
                    return;
                }
            }
            throw new Failure(-1, "没有这项设置");
        });
        // 帮助的分类
        actions.put(7032, (q, r) -> {
            for (Map<String, String> h : q.world.part(Accounts.class).helpRows) {
                Map<String, String> m = new LinkedHashMap<>(h);
                m.remove("Content");
                r.raw(Xml.item(m));
            }
        });
        // 一个分类的帮助内容（只有一页）
        actions.put(7033, (q, r) -> {
            for (Map<String, String> h : q.world.part(Accounts.class).helpRows) {
                if (h.get("CatId").equals(q.get("CatId"))) {
                    r.put("Name", h.get("Name")).put("Content", h.get("Content"));
                    return;
                }
            }
            throw new Failure(-1, "没有这个帮助");
        });
        // 通讯录里还没来玩、也还没邀请过的号码
        actions.put(5019, (q, r) -> {
            Player p = q.player();
            Accounts a = q.world.part(Accounts.class);
            r.put("Des", a.invite.get("Des")).put("SmsContent", a.invite.get("SmsContent"));
            Set<String> players = new LinkedHashSet<>();
            for (Player o : q.world.players.values()) {
                players.add(o.mobilePhone);
            }
            for (String phone : p.contacts) {
                if (!players.contains(phone) && !a.invited.getOrDefault(p.userId, Set.of()).contains(phone)) {
                    r.raw("<Item>" + Xml.el("Name", phone) + Xml.el("Phone", phone) + "</Item>");
                }
            }
        });
        // 已经发了邀请短信的号码
        actions.put(5018, (q, r) -> q.world.part(Accounts.class).invited
                .computeIfAbsent(q.player().userId, k -> new LinkedHashSet<>())
                .addAll(Arrays.asList(q.get("Phone").split(","))));
    }

    /** 反馈（FEEDBACK_URL，不带 ActionID）：记下内容 */
    static void feedback(Request q, Reply r) {
        q.world.part(Accounts.class).feedbacks.add(q.get("bugcontent"));
    }

    /** 7012、7013 的密码：DES 密文，密钥是 SessionID 的前 8 位（不够长时是一个空格） */
    private static String password(Request q) {
        String session = q.get("SessionID");
        String key = session != null && session.length() > 8 ? session.substring(0, 8) : " ";
        return DESAlgorithm.getInstance().decode(key, q.get("AccountPwd"));
    }

    /** taskid 那个任务；没有时是空的 */
    private static Map<String, String> task(Request q) {
        for (Map<String, String> t : q.world.part(Accounts.class).taskRows) {
            if (t.get("TaskID").equals(q.get("taskid"))) {
                return t;
            }
        }
        return new HashMap<>();
    }

    private static List<Map<String, String>> rows(Element root, String tag) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Element e : World.children(root, tag)) {
            Map<String, String> m = new LinkedHashMap<>();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                m.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            }
            rows.add(m);
        }
        return rows;
    }
}
