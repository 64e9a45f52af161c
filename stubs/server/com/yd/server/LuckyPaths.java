package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The lucky new-year module's part of the server stand-in: /turntable/new/*, the mall's lucky
 * section (/turntable/getRecentReward, getEntityList) and the rule of /single/task/getRule type 12,
 * answered from its own state (spins left, balance, points, prize records) that starts from
 * lucky.json. Draws go round the prizes in a fixed order.
 */
public class LuckyPaths {

    public final JsonObject state;
    private int draws;

    public LuckyPaths() throws Exception {
        state = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/lucky.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    boolean answers(String path) {
        return path.startsWith("/turntable/") || path.equals("/single/task/getRule");
    }

    /** The envelope's data; JsonNull when a refusal (code 400 with its message) was sent here. */
    JsonElement answer(HttpExchange exchange, String path, JsonObject body) throws Exception {
        try {
            return answer(path, body);
        } catch (IllegalStateException e) {
            TaskServer.send(exchange, 200, "{\"code\":400,\"msg\":\"" + e.getMessage() + "\"}");
            return JsonNull.INSTANCE;
        }
    }

    private JsonElement answer(String path, JsonObject body) {
        JsonArray products = state.getAsJsonArray("products");
        JsonArray records = state.getAsJsonArray("records");
        if (path.endsWith("/getHomePageData")) {
            JsonObject data = new JsonObject();
            data.addProperty("number", num("number"));
            data.addProperty("tips", "每次抽奖必中奖品");
            data.addProperty("reward_title", "我的奖品");
            data.addProperty("reward_desc", "集齐碎片兑换实物");
            JsonArray prizes = collected();
            data.add("products", prizes);
            JsonArray rewards = new JsonArray();
            for (JsonElement prize : prizes) {
                if (prize.getAsJsonObject().get("get_number").getAsInt() > 0) rewards.add(prize);
            }
            data.add("rewards", rewards);
            data.add("exhibitions", prizes);
            return data;
        } else if (path.endsWith("/getRecentReward")) {
            JsonArray notices = new JsonArray();
            for (JsonElement record : records) {
                JsonObject notice = new JsonObject();
                notice.addProperty("message", "用户抽中了" + record.getAsJsonObject().get("name").getAsString());
                notices.add(notice);
            }
            return notices;
        } else if (path.endsWith("/getEntityList")) {
            JsonObject data = new JsonObject();
            data.addProperty("desc", "去抽奖");
            JsonArray list = new JsonArray();
            for (JsonElement product : products) {
                if (product.getAsJsonObject().get("type").getAsInt() == 4) list.add(product);
            }
            data.add("list", list);
            return data;
        } else if (path.endsWith("/getRule")) {
            return state.get("rule");
        } else if (path.endsWith("/rotate")) {
            if (num("number") <= 0) throw new IllegalStateException("抽奖次数已用完");
            state.addProperty("number", num("number") - 1);
            int drawn = (draws * 5 + 3) % products.size();
            JsonObject prize = products.get(drawn).getAsJsonObject().deepCopy();
            prize.addProperty("title", "恭喜获得");
            prize.addProperty("reward_desc", prize.get("name").getAsString());
            prize.addProperty("tip", "奖品已放入我的奖品");
            JsonObject record = prize.deepCopy();
            record.addProperty("product_id", prize.get("id").getAsString());
            record.addProperty("stage", "s" + ++draws);
            record.addProperty("status", prize.get("type").getAsInt() == 4 || prize.get("type").getAsInt() == 3 ? -2 : 1);
            record.addProperty("create_time", "2026-01-02 10:0" + draws);
            if (prize.get("type").getAsInt() == 1) add("integral", prize.get("num").getAsInt());
            records.add(record);
            prize.add("get_number", collected().get(drawn).getAsJsonObject().get("get_number"));
            return prize;
        } else if (path.endsWith("/getUserInfo")) {
            JsonObject data = JsonParser.parseString("{\"titles\":[\"奖品明细\",\"实物奖品\"],"
                    + "\"cash_desc\":\"金币可提现\",\"exchange_desc\":\"积分可兑换商品\"}").getAsJsonObject();
            data.addProperty("type", num("type"));
            data.addProperty("balance", num("balance"));
            data.addProperty("rate", num("rate"));
            data.addProperty("integral", num("integral"));
            return data;
        } else if (path.endsWith("/getResultInfo")) {
            boolean physical = body.get("type").getAsInt() == 1;
            JsonArray list = new JsonArray();
            for (JsonElement record : records) {
                if (!physical || record.getAsJsonObject().get("type").getAsInt() == 4) list.add(record);
            }
            return list;
        } else if (path.endsWith("/exchange")) {
            JsonObject record = record(body, -2);
            boolean gold = record.get("type").getAsInt() == 3;
            if (gold) add("balance", record.get("num").getAsInt());
            record.addProperty("status", gold ? -1 : 0);
            return new JsonPrimitive(gold ? "金币已到账" : "兑换成功，请填写收货信息");
        } else if (path.endsWith("/ordersubmit")) {
            JsonObject record = record(body, 0);
            record.addProperty("status", 1);
            record.add("address", body.get("address"));
            return new JsonPrimitive("提交成功，等待发货");
        }
        throw new IllegalStateException("no such path");
    }

    /** The record of the posted product and stage, in the given status. */
    private JsonObject record(JsonObject body, int status) {
        for (JsonElement element : state.getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("product_id").equals(body.get("product_id")) && record.get("stage").equals(body.get("stage"))
                    && record.get("status").getAsInt() == status) {
                return record;
            }
        }
        throw new IllegalStateException("没有可兑换的奖品");
    }

    /** The prizes, each with the pieces of it won so far (get_number). */
    private JsonArray collected() {
        JsonArray products = state.getAsJsonArray("products").deepCopy();
        for (JsonElement product : products) {
            int pieces = 0;
            for (JsonElement element : state.getAsJsonArray("records")) {
                JsonObject record = element.getAsJsonObject();
                if (product.getAsJsonObject().get("id").equals(record.get("product_id")) && record.get("type").getAsInt() == 2) {
                    pieces += record.get("num").getAsInt();
                }
            }
            product.getAsJsonObject().addProperty("get_number", pieces);
        }
        return products;
    }

    private int num(String key) {
        return state.get(key).getAsInt();
    }

    private void add(String key, int value) {
        state.addProperty(key, num(key) + value);
    }
}
