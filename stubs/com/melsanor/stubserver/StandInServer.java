package com.melsanor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the app's backend, which can't be had here: an HTTP server on this machine's
 * loopback that works on its JSON data file (kept in memory) and on what it is sent. Every API
 * reply is the BaseModel envelope {code, msg, data}; "{host}" in the data becomes this server's
 * address. Pages and handout files are served plain.
 */
public class StandInServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/com/melsanor/stubserver/data.json");
    /** Requests answered so far; the launcher waits until they stop coming. */
    public final AtomicInteger answered = new AtomicInteger();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Function<Params, Object>> api = new HashMap<>();

    public StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        api.put("/order/list", this::orderList);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        System.out.println("stand-in server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A refused request: its code and msg reach the app. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Query and form parameters of one request. */
    static class Params {
        final Map<String, List<String>> values = new HashMap<>();

        String get(String name) {
            List<String> list = values.get(name);
            if (list == null || list.isEmpty()) throw new Failure(400, "缺少参数 " + name);
            return list.get(0);
        }

        int getInt(String name) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                throw new Failure(400, "参数错误 " + name);
            }
        }

        void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Params params = new Params();
        params.parse(exchange.getRequestURI().getRawQuery());
        params.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String type = "application/json; charset=utf-8";
        String body;
        int status = 200;
        synchronized (data) {
            try {
                if (path.startsWith("/page/")) {
                    type = "text/html; charset=utf-8";
                    body = page(path.substring(6), params);
                } else if (path.startsWith("/files/")) {
                    type = "application/octet-stream";
                    body = file(path.substring(7));
                } else {
                    body = envelope(path, params);
                }
            } catch (Failure f) {
                status = f.code;
                body = f.getMessage();
            }
        }
        byte[] bytes = body.replace("{host}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    private String envelope(String path, Params params) {
        JsonObject reply = new JsonObject();
        try {
            Function<Params, Object> call = api.get(path);
            if (call == null) throw new Failure(404, "没有这个接口 " + path);
            Object result = call.apply(params);
            reply.add("data", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
            reply.addProperty("code", 200);
            reply.addProperty("msg", "ok");
        } catch (Failure f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        }
        return reply.toString();
    }

    private JsonArray table(String name) {
        if (!data.has(name)) throw new Failure(500, "数据不可用: " + name);
        return data.getAsJsonArray(name);
    }

    /** The first limit orders, and hasMore 1 while others are left. */
    private Object orderList(Params params) {
        int limit = params.getInt("limit");
        JsonArray orders = table("orders");
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(limit, orders.size()); i++) page.add(orders.get(i));
        JsonObject result = new JsonObject();
        result.add("orderList", page);
        result.addProperty("hasMore", orders.size() > limit ? 1 : 0);
        return result;
    }

    private String page(String name, Params params) {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(name).append("</h1>");
        params.values.forEach((key, value) -> html.append("<p>").append(key).append(": ").append(String.join(", ", value)).append("</p>"));
        return html.append("</body></html>").toString();
    }

    private String file(String name) {
        JsonObject files = data.getAsJsonObject("files");
        if (files == null || !files.has(name)) throw new Failure(404, "没有这个文件 " + name);
        return files.get(name).getAsString();
    }
}
