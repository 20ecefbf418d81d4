/*
 * STAND-IN, not the real thing: the SDK server that the simple channel talks to (accounts,
 * orders, the pay page, order status and expansion files). It keeps accounts and orders in
 * memory and serves files from one folder, on this machine only. Orders stay unpaid: no payment
 * provider is here, so only a test's own call to markPaid pays one.
 *
 * Alone: java stubs/server/com/fennerix/stubs/SdkServer.java [settings file] [files folder]
 * It listens on the port of the settings file's host (src/main/assets/wdproxy_config.properties).
 */
package com.fennerix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    private final HttpServer server;
    private final File filesDir;
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // name -> {password, uid}
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private SdkServer(int port, File filesDir) throws IOException {
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkServer start(int port, File filesDir) throws IOException {
        return new SdkServer(port, filesDir);
    }

    /** The port of the settings file's host. */
    public static int settingsPort(File settings) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(settings)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return URI.create(properties.getProperty("host").trim()).getPort();
    }

    public static void main(String[] args) throws IOException {
        File settings = new File(args.length > 0 ? args[0] : "src/main/assets/wdproxy_config.properties");
        File files = new File(args.length > 1 ? args[1] : ".");
        int port = settingsPort(settings);
        start(port, files);
        System.out.println("SDK server stand-in on http://localhost:" + port + ", files from " + files.getAbsolutePath());
    }

    /** What a payment provider would do: the order is paid. */
    public void markPaid(String orderId) {
        orders.get(orderId).put("paid", "true");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        if (path.startsWith("/files/")) {
            File file = new File(filesDir, path.substring("/files/".length()));
            if (!file.isFile() || path.contains("..")) {
                reply(exchange, 404, "text/plain", "no such file");
            } else {
                reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String json;
        synchronized (this) {
            switch (path) {
                case "/register": json = register(params); break;
                case "/login": json = login(params); break;
                case "/order": json = order(params); break;
                case "/order_status": json = orderStatus(params); break;
                case "/pay": reply(exchange, 200, "text/html", payPage(params)); return;
                default: reply(exchange, 404, "text/plain", "unknown path " + path); return;
            }
        }
        reply(exchange, 200, "application/json", json);
    }

    private String register(Map<String, String> p) {
        String user = p.getOrDefault("user", "");
        if (user.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
            return error("账号或密码为空");
        }
        if (accounts.containsKey(user)) {
            return error("账号已被注册");
        }
        accounts.put(user, new String[] {p.get("pwd"), String.valueOf(nextUid++)});
        return user(user);
    }

    private String login(Map<String, String> p) {
        String[] account = accounts.get(p.getOrDefault("user", ""));
        if (account == null) {
            return error("账号不存在");
        }
        if (!account[0].equals(p.get("pwd"))) {
            return error("密码错误");
        }
        return user(p.get("user"));
    }

    private String user(String name) {
        return "{\"state\":1,\"data\":{\"uid\":" + quote(accounts.get(name)[1]) + ",\"passport\":" + quote(name)
                + ",\"sessionid\":" + quote(UUID.randomUUID().toString().replace("-", ""))
                + ",\"review\":0,\"fbBut\":0,\"wapPayRoleLevel\":0,\"fbHomeUrl\":\"\"}}";
    }

    private String order(Map<String, String> p) {
        boolean known = false;
        for (String[] account : accounts.values()) {
            known |= account[1].equals(p.get("uid"));
        }
        if (!known) {
            return error("用户不存在");
        }
        String orderId = "WD" + (nextOrder++);
        Map<String, String> order = new HashMap<>(p);
        order.put("paid", "false");
        orders.put(orderId, order);
        return "{\"state\":1,\"data\":{\"orderid\":" + quote(orderId) + ",\"product_id\":" + quote(p.getOrDefault("cp_bill", ""))
                + ",\"msg\":\"下单成功\"}}";
    }

    private String orderStatus(Map<String, String> p) {
        Map<String, String> order = orders.get(p.getOrDefault("orderid", ""));
        if (order == null) {
            return error("订单不存在");
        }
        return "{\"state\":1,\"data\":{\"orderid\":" + quote(p.get("orderid")) + ",\"paid\":" + order.get("paid") + "}}";
    }

    private String payPage(Map<String, String> p) {
        Map<String, String> order = orders.get(p.getOrDefault("orderid", ""));
        if (order == null) {
            return "<html><body><p>订单不存在</p><button onclick=\"androidPayJSPlug.errorBackGame()\">返回游戏</button></body></html>";
        }
        String info = "订单 " + p.get("orderid") + " 金额 " + order.get("price");
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + info.replace("<", "&lt;") + "</p>"
                + "<script>androidPayJSPlug.payOrderInfo(" + quote(info) + ");</script>"
                + "<button onclick=\"androidPayJSPlug.paySuccess('')\">支付完成</button>"
                + "<button onclick=\"androidPayJSPlug.payFail()\">支付失败</button>"
                + "<button onclick=\"androidPayJSPlug.backGame()\">返回游戏</button></body></html>";
    }

    private static String error(String message) {
        return "{\"state\":0,\"error_msg\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c") + "\"";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        reply(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
