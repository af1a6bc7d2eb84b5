package stub;

import java.util.Map;

/** The stand-in's actions for trade. */
class TradeActions {

    static void register(Map<Integer, GameServer.Action> actions) {
    }
}
