package stub;

import java.util.Map;

/** The stand-in's actions for shop, storage, decorations, pet house and presents. */
class ShopActions {

    static void register(Map<Integer, GameServer.Action> actions) {
    }
}
