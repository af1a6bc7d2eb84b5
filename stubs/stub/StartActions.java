package stub;

import java.util.Map;

/** The stand-in's start-up actions: registration, init, nickname, configs, user info, contacts. */
class StartActions {

    static void register(Map<Integer, GameServer.Action> actions) {
        // 是否已注册：这个手机已有玩家并且起了昵称
        actions.put(1010, (q, r) -> {
            Player p = q.world.byImsi(imsi(q));
            r.put("Registered", p != null && !p.nickName.isEmpty() ? 1 : 0);
        });
        // 初始化：没有玩家就新建一个，开始会话，带回各配置的版本和用户信息
        actions.put(1008, (q, r) -> {
            Player p = q.world.byImsi(imsi(q));
            if (p == null) {
                p = q.world.newPlayer(imsi(q));
            }
            r.put("SessionID", q.world.login(p));
            for (Map.Entry<Integer, Integer> v : q.world.configVersions.entrySet()) {
                r.put("Version" + v.getKey(), v.getValue());
            }
            r.putAll(p.userFields());
        });
        // 设置昵称和头像
        actions.put(1007, (q, r) -> {
            Player p = q.player();
            p.nickName = q.get("NickName");
            p.headId = q.getInt("HeadID", p.headId);
            r.putAll(p.userFields());
        });
        actions.put(7001, (q, r) -> {
            for (Map<String, String> row : q.world.config(q.getInt("ConfigType", 0))) {
                r.raw(Xml.item(row));
            }
        });
        // 用户信息：带详细信息时是那个玩家的池塘主人信息，否则是自己的 NDEntry 账号信息
        actions.put(1004, (q, r) -> {
            Player me = q.player();
            if (q.getInt("IncludeDetail", 0) == 1) {
                r.putAll(FriendActions.friendFields(q.world, me, q.player("UserID")));
            } else {
                r.put("UserName91", me.entryAccount);
                r.put("MoneyF", me.moneyF);
                r.put("HasBind", me.entryAccount.isEmpty() ? 0 : 1);
                r.put("HasFillPwd", 0);
                r.put("MoneyG", me.moneyG);
            }
        });
        // 上传通讯录：Phone 是逗号分隔的号码
        actions.put(5004, (q, r) -> {
            Player p = q.player();
            p.contacts.clear();
            for (String phone : q.get("Phone").split(",")) {
                if (!phone.isEmpty()) {
                    p.contacts.add(phone);
                }
            }
        });
    }

    private static String imsi(Request q) {
        return q.get("IMSI") != null ? q.get("IMSI") : q.get("MobilePhone");
    }
}
