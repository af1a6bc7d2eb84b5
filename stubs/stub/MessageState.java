package stub;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's part of the world for messages (not the real server's data): letters, speakers,
 * system notices and the logs of what was done on the ponds, seeded from stubs/messages.xml.
 */
public class MessageState {
    /** 站内信（type 1）、好友喇叭（2）、全服喇叭（3）或系统消息（title 有值）。 */
    public static class Msg {
        public int id;
        public int type = 1;
        public String sender = "0";
        public String receiver = "0";
        public String title = "";
        public String content = "";
        public long time = System.currentTimeMillis();
        /** 收信人读过 */
        public boolean read;
        public boolean inboxDeleted;
        public boolean outboxDeleted;
        /** 读过这条喇叭的玩家 */
        public final Set<String> readBy = new HashSet<>();
    }

    /** userId 的一条日志：friend 为真时是别人（other）在他鱼塘上做的事，否则是他自己做的事。 */
    public static class Log {
        public String userId;
        public String other;
        public boolean friend;
        public String content;
        public long time = System.currentTimeMillis();
        public boolean read;
    }

    /** 都是从旧到新 */
    public final List<Msg> messages = new ArrayList<>();
    public final List<Msg> notices = new ArrayList<>();
    public final List<Log> logs = new ArrayList<>();
    /** 玩家读到的系统消息 id（7003 的 Flag） */
    public final Map<String, Long> noticesRead = new HashMap<>();
    private int nextId = 1;

    public MessageState() {
        for (Element e : World.children(World.load("stubs/messages.xml"), null)) {
            long time = System.currentTimeMillis() - Long.parseLong(e.getAttribute("ago")) * 1000;
            e.removeAttribute("ago");
            Object o = e.getTagName().equals("Log") ? new Log() : add(new Msg(), e.getTagName().equals("Notice"));
            World.set(o, e);
            if (o instanceof Log) {
                ((Log) o).time = time;
                logs.add((Log) o);
            } else {
                ((Msg) o).time = time;
            }
        }
    }

    /** 新的一条站内信、喇叭或系统消息 */
    Msg add(Msg m, boolean notice) {
        m.id = nextId++;
        (notice ? notices : messages).add(m);
        return m;
    }

    void log(String userId, String other, boolean friend, String content) {
        Log l = new Log();
        l.userId = userId;
        l.other = other;
        l.friend = friend;
        l.content = content;
        logs.add(l);
    }
}
