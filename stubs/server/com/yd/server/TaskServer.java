package com.yd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the task SDK's ad/reward server: plain HTTP on 127.0.0.1 that answers the paths the
 * SDK posts to with its {code, msg, data} envelope (a refused request: code 400 and the reason),
 * and the PNG files beside it. Configuration per channel comes from config.json beside this file;
 * clicks and requests are kept as the server's own state. Tokens are not checked. Run:
 * TaskServer [port] (0 or none: a free port).
 */
public class TaskServer {

    private final HttpServer server;
    private final JsonObject config;
    /** Each request as "path body", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Clicked task ids. */
    public final List<String> clicks = new CopyOnWriteArrayList<String>();
    public final MallPaths mall = new MallPaths();
    public final LuckyPaths lucky = new LuckyPaths();
    /** The deep-link apps and the completion reports. */
    public final ReportPaths reports = new ReportPaths();
    /** The staged activities (TopN, drink, walk). */
    public final StagePaths stages = new StagePaths();
    /** The sign-in prize draw and the lucky wheel. */
    public final SignInPaths signIn = new SignInPaths(reports);
    public final LuckPaths luck = new LuckPaths(reports);
    /** The withdrawals. */
    public final DealPaths deals = new DealPaths(reports, signIn);

    public TaskServer(int port) throws Exception {
        config = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/config.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    try {
                        answer(exchange);
                    } catch (Refused refused) {
                        send(exchange, 200, "{\"code\":400,\"msg\":\"" + refused.getMessage() + "\"}");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        luck.domain = domain();
    }

    /** The domain to hand to HDBaseDataStorage.putDomain. */
    public String domain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String text = read(exchange.getRequestBody());
        requests.add(path + " " + text);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonElement data;
        if (path.endsWith(".png")) {
            byte[] png = Files.readAllBytes(new File("stubs/server/com/yd/server", new File(path).getName()).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            return;
        }
        if (path.equals("/task/thirdConfigure")) {
            data = channelConfig(string(body, "channel"));
        } else if (path.equals("/task/getTs")) {
            data = new JsonPrimitive(System.currentTimeMillis() / 1000);
        } else if (path.equals("/task/click")) {
            clicks.add(string(body, "task_id"));
            data = new JsonPrimitive(clicks.size());
        } else if ((data = mall.answer(exchange, path, body)) != null) {
            if (data.isJsonNull()) return;
        } else if (lucky.answers(path)) {
            if ((data = lucky.answer(exchange, path, body)).isJsonNull()) return;
        } else if (reports.answers(path)) {
            data = reports.answer(path, body);
        } else if (stages.answers(path)) {
            data = stages.answer(path, body);
        } else if (deals.answers(path)) {
            send(exchange, 200, deals.answer(path, body));
            return;
        } else if ((data = signIn.answer(path, body)) == null && (data = luck.answer(path, body)) == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such path\"}");
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("msg", "ok");
        envelope.add("data", data);
        send(exchange, 200, envelope.toString());
    }

    /** The channel's entry of config.json over its "default" entry. */
    private JsonObject channelConfig(String channel) {
        JsonObject result = config.getAsJsonObject("default").deepCopy();
        JsonObject own = config.getAsJsonObject("channels").getAsJsonObject(channel);
        if (own != null) {
            for (String key : own.keySet()) {
                result.add(key, own.get(key));
            }
        }
        return result;
    }

    /** Thrown by a path to refuse the request with the reason. */
    static class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        TaskServer server = new TaskServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("task server on " + server.domain());
    }
}
