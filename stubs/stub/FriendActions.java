package stub;

import java.util.Map;

/** The stand-in's actions for friends, a friend's pond, rankings. */
class FriendActions {

    static void register(Map<Integer, GameServer.Action> actions) {
    }
}
