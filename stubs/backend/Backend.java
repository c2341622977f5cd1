package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend and version service, which can't be had here: a JDK HTTP server
 * on 127.0.0.1 answering login, default region, resource counts and the version query from
 * data.properties beside it, in the {code, message, datas} shape. Region and counts need the
 * appKey header of a known account.
 */
public final class Backend {

    public static final Properties DATA = new Properties();
    private static HttpServer server;

    /** Starts the server once, on the port of the "api.host" setting or else a free one, and points the setting at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (Reader reader = new FileReader("stubs/backend/data.properties", StandardCharsets.UTF_8)) {
            DATA.load(reader);
        }
        String host = System.getProperty("api.host");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", host == null ? 0 : URI.create(host).getPort()), 0);
        server.createContext("/", Backend::answer);
        server.start();
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String[] account = account(exchange.getRequestHeaders().getFirst("appKey"));
        String json;
        if (path.endsWith("/login")) {
            String[] user = field("account." + params.get("phone"));
            json = user == null || !user[0].equals(params.get("password")) ? refuse("账号或密码错误")
                    : reply(object("appKey", user[1], "phone", params.get("phone"), "auth", user[2]));
        } else if (path.endsWith("/Services.aspx")) {
            String[] version = field("version." + params.get("appid"));
            json = version == null ? refuse("没有此应用")
                    : reply(object("versionCode", version[0], "versionName", version[1], "url", version[2]));
        } else if (account == null) {
            json = refuse("appKey无效");
        } else if (path.endsWith("/region/default")) {
            json = reply(object("code", account[3], "name", DATA.getProperty("region." + account[3])));
        } else if (path.endsWith("/resource/count")) {
            String region = params.getOrDefault("region", "");
            StringBuilder counts = new StringBuilder();
            for (String count : DATA.getProperty("count." + (region.isEmpty() ? account[3] : region), "").split(",")) {
                if (!count.isEmpty()) {
                    String[] typeTotal = count.split(":");
                    counts.append(counts.length() == 0 ? "" : ",").append(object("type", typeTotal[0], "total", typeTotal[1]));
                }
            }
            json = reply(counts.toString());
        } else {
            json = refuse("没有此接口");
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String[] account(String appKey) {
        for (String name : DATA.stringPropertyNames()) {
            String[] account = field(name);
            if (name.startsWith("account.") && account[1].equals(appKey)) {
                return account;
            }
        }
        return null;
    }

    private static String[] field(String name) {
        String value = DATA.getProperty(name);
        return value == null ? null : value.split("\\|", -1);
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return text == null ? "null" : '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String reply(String datas) {
        return "{\"code\":0,\"message\":\"成功\",\"datas\":[" + datas + "]}";
    }

    private static String refuse(String message) {
        return "{\"code\":1,\"message\":" + quote(message) + ",\"datas\":[]}";
    }
}
