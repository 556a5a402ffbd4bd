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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
        api.put("/course/enter", p -> merged(course(p)));
        api.put("/course/log", this::courseLog);
        api.put("/course/online", this::online);
        api.put("/course/evaluateTeacher", this::evaluateTeacher);
        api.put("/course/comment", this::comment);
        api.put("/course/materials", p -> with("list", merged(course(p)).get("materials")));
        api.put("/teacher/classes", this::teacherClasses);
        api.put("/course/detail", this::detail);
        api.put("/course/evaluate", this::evaluate);
        api.put("/course/evaluates", this::evaluates);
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

        String get(String name, String absent) {
            return values.containsKey(name) ? get(name) : absent;
        }

        int getInt(String name, int absent) {
            return values.containsKey(name) ? getInt(name) : absent;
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

    /** A copy of the data's object name. */
    private JsonObject object(String name) {
        if (!data.has(name)) throw new Failure(500, "数据不可用: " + name);
        return data.getAsJsonObject(name).deepCopy();
    }

    /** The row of table whose course_id is id (courses and subjects). */
    private JsonObject find(String table, int id) {
        for (JsonElement row : table(table)) if (row.getAsJsonObject().get("course_id").getAsInt() == id) return row.getAsJsonObject();
        throw new Failure(404, "课程不存在");
    }

    private JsonObject course(Params params) {
        return find("courses", params.getInt("courseId"));
    }

    /** A course as the app reads it: its own keys over courseDefaults. */
    private JsonObject merged(JsonObject course) {
        JsonObject merged = object("courseDefaults");
        course.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue().deepCopy()));
        return merged;
    }

    /** The course's own array key, taken from courseDefaults the first time it changes. */
    private JsonArray own(JsonObject course, String key) {
        if (!course.has(key)) course.add(key, object("courseDefaults").get(key));
        return course.getAsJsonArray(key);
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject pick(JsonElement from, String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) object.add(key, from.getAsJsonObject().get(key));
        return object;
    }

    private static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static JsonArray slice(JsonArray rows, int from, int count) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(from + count, rows.size()); i++) slice.add(rows.get(i));
        return slice;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The star parameter, 1 to 5. */
    private static int star(Params params) {
        String star = params.get("star", "");
        if (!star.matches("[1-5]")) throw new Failure(400, "请选择评分星级");
        return Integer.parseInt(star);
    }

    /** Keeps the play position, counts "me" among the viewers; the newest viewer comes first. */
    private Object courseLog(Params params) {
        JsonObject course = course(params);
        course.addProperty("lastProgress", params.getInt("time"));
        JsonArray viewers = own(course, "viewers");
        if (!viewers.contains(object("me"))) viewers.add(object("me"));
        JsonArray recent = new JsonArray();
        for (int i = viewers.size() - 1; i >= 0; i--) recent.add(pick(viewers.get(i), "avatar"));
        JsonObject result = with("recentList", recent);
        result.addProperty("onlineNum", viewers.size());
        return result;
    }

    /** The viewers whose name holds keyword. */
    private Object online(Params params) {
        String keyword = params.get("keyword", "");
        JsonArray users = new JsonArray();
        for (JsonElement viewer : merged(course(params)).getAsJsonArray("viewers"))
            if (str(viewer, "name").contains(keyword)) users.add(pick(viewer, "name", "avatar"));
        return with("userList", users);
    }

    /** Rates the course's teacher once; a low star needs a comment. */
    private Object evaluateTeacher(Params params) {
        JsonObject course = course(params);
        if (merged(course).get("isEvaluate").getAsInt() == 1) throw new Failure(400, "已经评价过此课程");
        int star = star(params);
        String comment = params.get("comment", "").trim();
        if (star < 4 && comment.length() < 5) throw new Failure(400, "评论内容不能少于5个字符");
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("star", star);
        evaluate.addProperty("status", params.getInt("status"));
        evaluate.addProperty("comment", comment);
        JsonArray tags = new JsonArray();
        params.values.getOrDefault("tags", List.of()).forEach(tags::add);
        evaluate.add("tags", tags);
        course.add("evaluate", evaluate);
        course.addProperty("isEvaluate", 1);
        return evaluate;
    }

    /** Adds a comment by "me" at the video time given. */
    private Object comment(Params params) {
        JsonObject course = course(params);
        String content = params.get("content", "").trim();
        if (content.isEmpty()) throw new Failure(400, "评论内容不能为空");
        JsonObject comment = object("me");
        comment.addProperty("videoTime", params.getInt("time", 0));
        comment.addProperty("role", 2);
        comment.addProperty("content", content);
        comment.addProperty("time", now());
        own(course, "commentList").add(comment);
        return comment;
    }

    /** The teacher's other courses, ten a page. */
    private Object teacherClasses(Params params) {
        JsonObject self = merged(course(params));
        int page = Math.max(1, params.getInt("page", 1));
        JsonArray others = new JsonArray();
        for (JsonElement row : table("courses")) {
            JsonObject course = merged(row.getAsJsonObject());
            if (!course.get("teacherId").equals(self.get("teacherId")) || course.get("course_id").equals(self.get("course_id"))) continue;
            JsonObject item = pick(course, "title", "dateTime");
            item.addProperty("courseId", str(course, "course_id"));
            others.add(item);
        }
        JsonObject result = with("list", slice(others, page * 10 - 10, 10));
        result.addProperty("hasMore", others.size() > page * 10 ? 1 : 0);
        return result;
    }

    /** A subject's evaluations, newest first. */
    private JsonArray reviews(int subjectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : table("evaluations"))
            if (row.getAsJsonObject().get("courseId").getAsInt() == subjectId) list.add(0, pick(row, "name", "avatar", "star", "content", "created_at"));
        list.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonArray reviews = new JsonArray();
        list.forEach(reviews::add);
        return reviews;
    }

    /** The subject, its average star and its three newest evaluations. */
    private Object detail(Params params) {
        int id = params.getInt("courseId");
        JsonObject result = find("subjects", id).deepCopy();
        JsonArray reviews = reviews(id);
        double sum = 0;
        for (JsonElement review : reviews) sum += review.getAsJsonObject().get("star").getAsInt();
        result.addProperty("avg_star", reviews.size() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
        result.add("comment", slice(reviews, 0, 3));
        return result;
    }

    /** Adds an evaluation of a subject by "me". */
    private Object evaluate(Params params) {
        int star = star(params);
        String content = params.get("comment", "").trim();
        if (content.length() < 5) throw new Failure(400, "评价内容不能少于5个字");
        int id = params.getInt("courseId");
        find("subjects", id);
        JsonObject review = object("me");
        review.addProperty("courseId", id);
        review.addProperty("star", star);
        review.addProperty("content", content);
        review.addProperty("created_at", now());
        table("evaluations").add(review);
        return review;
    }

    /** Ten evaluations of a subject from offset, and how many it has. */
    private Object evaluates(Params params) {
        JsonArray reviews = reviews(params.getInt("courseId"));
        JsonObject result = with("list", slice(reviews, params.getInt("offset", 0), 10));
        result.addProperty("total", reviews.size());
        return result;
    }

    private String page(String name, Params params) {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(name).append("</h1>");
        if (name.equals("materials")) {
            for (JsonElement m : merged(course(params)).getAsJsonArray("materials"))
                html.append("<p>").append(str(m, "file_name")).append("</p>");
        } else if (name.equals("homework")) html.append("<p>作业 ").append(params.getInt("quiz")).append("</p>");
        else params.values.forEach((key, value) -> html.append("<p>").append(key).append(": ").append(String.join(", ", value)).append("</p>"));
        return html.append("</body></html>").toString();
    }

    private String file(String name) {
        JsonObject files = data.getAsJsonObject("files");
        if (files == null || !files.has(name)) throw new Failure(404, "没有这个文件 " + name);
        return files.get(name).getAsString();
    }
}
