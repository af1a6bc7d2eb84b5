package stub;

import java.util.Map;

/** The stand-in's actions for messages, speakers and logs. */
class MessageActions {

    static void register(Map<Integer, GameServer.Action> actions) {
    }
}
