package stub;

import java.util.Map;

/** The stand-in's actions for player info and account, settings, tasks, feedback, invites. */
class AccountActions {

    static void register(Map<Integer, GameServer.Action> actions) {
    }
}
