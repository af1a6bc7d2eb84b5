package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's server (not the real one): a small HTTP server on a free loopback port
 * that keeps one in-memory {@link World} seeded from stubs/world.xml and stubs/configs.xml, applies
 * each action's plain effect to it and answers the XML the client's parsers read. Its reply
 * envelope is the one cn.com.nd.fishery.net.Network reads:
 * <pre>&lt;Response&gt;&lt;Code&gt;0&lt;/Code&gt;&lt;Desc&gt;...&lt;/Desc&gt;&lt;Result&gt;...&lt;/Result&gt;&lt;/Response&gt;</pre>
 * Code 0 is success; any other code is a failure whose Desc the client shows.
 * {@link #start()} points the client at it through the system property fishery.server.
 */
public class GameServer {
    /** Answers one action; fails by throwing {@link Failure}. */
    public interface Action {
        void handle(Request q, Reply r);
    }

    private static GameServer instance;

    private final HttpServer http;
    private final Map<Integer, Action> actions = new HashMap<>();
    private World world;

    private GameServer() throws IOException {
        world = World.seed();
        StartActions.register(actions);
        PondActions.register(actions);
        FriendActions.register(actions);
        MessageActions.register(actions);
        ShopActions.register(actions);
        AccountActions.register(actions);
        TradeActions.register(actions);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in once per class loader and sets fishery.server to its address. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fishery.server", "http://127.0.0.1:" + instance.http.getAddress().getPort());
        }
        return instance;
    }

    /** The world the next requests act on. */
    public synchronized World world() {
        return world;
    }

    /** Starts again from the seed data. */
    public synchronized void reset() {
        world = World.seed();
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        // as on a web server, the body's parameters count only when it is sent as a form
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        String reply;
        synchronized (this) {
            reply = answer(ex.getRequestURI().getPath(), params);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> params) {
        Reply r = new Reply();
        try {
            Action a = null;
            if (params.containsKey("ActionID")) {
                a = actions.get(Integer.parseInt(params.get("ActionID")));
            } else if (path.equals("/Service/GetResourceData.aspx")) { // 反馈（Urls.FEEDBACK_URL）
                a = AccountActions::feedback;
            }
            if (a == null) {
                throw new Failure(-1, "未知的请求");
            }
            a.handle(new Request(world, params), r);
        } catch (Failure f) {
            return "<Response><Code>" + f.code + "</Code><Desc>" + Xml.escape(f.getMessage())
                    + "</Desc><Result/></Response>";
        }
        return "<Response><Code>0</Code><Desc></Desc><Result>" + r + "</Result></Response>";
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int k = pair.indexOf('=');
            if (k > 0) {
                params.put(pair.substring(0, k), URLDecoder.decode(pair.substring(k + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
