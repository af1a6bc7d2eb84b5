package stub;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in's pond actions. */
class PondActions {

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
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", i.id);
                    m.put("ItemID", i.itemId);
                    m.put("ItemNum", i.num);
                    m.put("ItemType", i.itemType);
                    r.raw(Xml.item(m));
                }
            }
        });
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

    /** The value of one notify key for the player; the screens' later issues fill theirs. */
    static String notify(World w, Player p, int id) {
        switch (id) {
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
