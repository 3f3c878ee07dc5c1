// Stand-in for the game's server (UrlConstants.BASE_URL), which can't be had here: the four paths the app calls,
// over TLS on 127.0.0.1:8062 with the key that the build makes, answering {"ret": "...", "data": {...}} from the
// request and its own memory.
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class GameServer {

    /** Accounts by the SDK's uid, orders by gorderno, and the roles reported, in order. */
    public static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    public static synchronized void start() throws IOException, NoSuchAlgorithmException {
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8062), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> params = parse(query == null ? body : query + "&" + body);
                String path = exchange.getRequestURI().getPath();
                Map<String, Object> answer = answer(path, params, exchange.getRequestHeaders().getFirst("Host"));
                byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
            }
        });
        server.start();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                           URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static synchronized Map<String, Object> answer(String path, Map<String, String> params, String host) {
        if (path.endsWith("/loginQuick.shtml")) {
            String uid = params.get("uid");
            if (empty(uid) || empty(params.get("token"))) {
                return reply("1", null);
            }
            Map<String, String> account = accounts.get(uid);
            if (account == null) {
                account = new HashMap<>();
                account.put("ty_cid", String.valueOf(10000 + accounts.size()));
                account.put("gopenid", UUID.randomUUID().toString());
                accounts.put(uid, account);
            }
            account.put("ty_ctoken", UUID.randomUUID().toString());
            account.put("tpfCode", params.get("tpfCode"));
            return reply("0", account);
        }
        Map<String, String> account = null;
        for (Map<String, String> known : accounts.values()) {
            if (known.get("ty_cid").equals(params.get("ty_cid")) && known.get("ty_ctoken").equals(params.get("ty_ctoken"))) {
                account = known;
            }
        }
        Map<String, String> data = new HashMap<>();
        if (path.endsWith("/getGtoken.shtml")) {
            if (account == null) {
                return reply("2", null);
            }
            data.put("url", "https://" + host + "/h5/" + params.get("gc") + "/index.html");
            data.put("gToken", UUID.randomUUID().toString());
            data.put("pfCode", account.get("tpfCode"));
        } else if (path.endsWith("/preWapGameOrder.shtml")) {
            if (account == null || empty(params.get("gorderno"))) {
                return reply("2", null);
            }
            if (orders.containsKey(params.get("gorderno"))) {
                return reply("3", null);
            }
            orders.put(params.get("gorderno"), params);
            data.put("gorderno", params.get("gorderno"));
        } else if (path.endsWith("/updCpUserRole.shtml")) {
            if (account == null) {
                return reply("2", null);
            }
            roles.add(params);
        } else {
            return null;
        }
        return reply("0", data);
    }

    private static Map<String, Object> reply(String ret, Map<String, String> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
