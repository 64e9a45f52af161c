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
import java.util.Base64;

/**
 * The exchange mall's part of the server stand-in: /mall/exchange/*, /turntable/*, the rule and
 * contact, and province.txt, answered from its own state (balance, stock, orders, coupons,
 * records) that starts from mall.json. The order calls' {param} is the SDK's YdEncryptUtil
 * encoding (URL-safe Base64 of the JSON), mirrored here.
 */
public class MallPaths {

    public final JsonObject state;
    private int orderCount;

    public MallPaths() throws Exception {
        state = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/mall.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        state.add("orders", new JsonArray());
        state.add("records", new JsonArray());
    }

    /** The envelope's data for a mall path; JsonNull when answered here; null for another path. */
    JsonElement answer(HttpExchange exchange, String path, JsonObject body) throws Exception {
        if (path.equals("/province.txt")) {
            TaskServer.send(exchange, 200, state.get("province").toString());
            return JsonNull.INSTANCE;
        }
        if (body.has("param")) {
            body = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(
                    body.get("param").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (path.equals("/mall/exchange/list")) {
            return home();
        } else if (path.equals("/mall/exchange/more")) {
            return more(num(body, "status"), Math.max(1, num(body, "page")));
        } else if (path.equals("/mall/exchange/seckill")) {
            return parse("{\"title\":\"秒杀购\",\"dates\":[{\"id\":\"d1\",\"date\":\"今天\",\"time\":\"10:00\"}]}");
        } else if (path.equals("/mall/exchange/details")) {
            JsonObject product = product(str(body, "exchange_id"));
            boolean can = product.get("stock").getAsInt() > 0 && balance() >= product.get("integral").getAsInt();
            product.addProperty("status", can ? 1 : 0);
            product.addProperty("button_value", can ? "立即兑换" : "金币不足");
            return detail(product);
        } else if (path.equals("/mall/exchange/confirm")) {
            JsonObject data = detail(product(str(body, "exchange_id")));
            data.add("payment_data", parse("[{\"type\":1,\"selected\":true},{\"type\":2}]"));
            data.add("address_data", state.get("address_data"));
            return data;
        } else if (path.equals("/mall/exchange/report")) {
            return report(exchange, body);
        } else if (path.equals("/mall/exchange/unifiedorder")) {
            return unifiedOrder(body);
        } else if (path.equals("/mall/exchange/wechatsubmit") || path.equals("/mall/exchange/alipaysubmit")) {
            String success = path.contains("wechat") ? "0" : "9000";
            order(str(body, "nonce_str")).addProperty("pay_status", success.equals(str(body, "pay_result")) ? 2 : 1);
            return new JsonPrimitive("ok");
        } else if (path.equals("/mall/exchange/ordercancle")) {
            order(str(body, "nonce_str")).addProperty("pay_status", 3);
            return new JsonPrimitive("ok");
        } else if (path.equals("/mall/exchange/refund")) {
            order(str(body, "nonce_str")).addProperty("refund_status", 2);
            return new JsonPrimitive("ok");
        } else if (path.equals("/mall/exchange/orders")) {
            JsonArray orders = new JsonArray();
            for (JsonElement order : state.getAsJsonArray("orders")) {
                int payStatus = order.getAsJsonObject().get("pay_status").getAsInt();
                int status = num(body, "status");
                if (status == 2 || (status == 0) == (payStatus == 1)) {
                    orders.add(order);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", "我的订单");
            data.add("products", orders);
            return data;
        } else if (path.equals("/mall/exchange/getcoupons") || path.equals("/mall/exchange/selectcoupon")) {
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : state.getAsJsonArray("coupons")) {
                JsonObject c = coupon.getAsJsonObject();
                if (path.endsWith("getcoupons") ? num(c, "status") == num(body, "status")
                        : num(c, "status") == 0 && str(c, "product_id").equals(str(body, "exchange_id"))) {
                    coupons.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("coupons", coupons);
            data.addProperty("no_coupon", "不使用优惠券");
            return data;
        } else if (path.equals("/mall/exchange/records") || path.equals("/mall/exchange/detailed")) {
            JsonObject data = new JsonObject();
            data.addProperty("unit", str(state, "unit"));
            data.addProperty("integral", String.valueOf(balance()));
            data.add("exchange_data", state.get("records"));
            return data;
        } else if (path.equals("/single/task/getRule")) {
            return state.get("rule");
        } else if (path.equals("/single/task/getContact")) {
            JsonObject data = new JsonObject();
            data.add("contact", state.get("contact"));
            data.addProperty("number", "ydmall");
            return data;
        } else if (path.equals("/turntable/getRecentReward")) {
            return parse("[{\"color_text\":\"用户8***\",\"message\":\"用户8***抽中了保温杯\"}]");
        } else if (path.equals("/turntable/getEntityList")) {
            return parse("{\"desc\":\"去抽奖\",\"list\":[{\"name\":\"保温杯\",\"description\":\"幸运大转盘\"}]}");
        }
        return null;
    }

    public int balance() {
        return state.get("integral").getAsInt();
    }

    /** A copy of the product with its id. */
    public JsonObject product(String id) {
        for (JsonElement product : state.getAsJsonArray("products")) {
            if (str(product.getAsJsonObject(), "id").equals(id)) {
                return product.getAsJsonObject().deepCopy();
            }
        }
        throw new IllegalArgumentException("no product " + id);
    }

    private JsonObject home() {
        JsonObject data = new JsonObject();
        data.addProperty("integral", balance());
        data.add("unit", state.get("unit"));
        data.addProperty("left_content", "我的订单");
        data.addProperty("right_content", "兑换明细");
        JsonArray types = new JsonArray();
        String[][] sections = {{"14", "限时秒杀", "整点开抢"}, {"15", "热门神券", "天天领券"}, {"16", "精选推荐", "包邮到家"}};
        for (String[] section : sections) {
            JsonObject type = new JsonObject();
            type.addProperty("type", Integer.parseInt(section[0]));
            type.addProperty("name", section[1]);
            type.addProperty("desc", section[2]);
            type.addProperty("countdown", section[0].equals("14") ? 3600 : 0);
            type.addProperty("countdown_desc", section[0].equals("14") ? "距结束" : "");
            type.add("products", more(type.get("type").getAsInt(), 1).get("products"));
            types.add(type);
        }
        data.add("types", types);
        data.add("mall_data", new JsonArray());
        return data;
    }

    private JsonObject more(int section, int page) {
        JsonArray products = new JsonArray();
        boolean hasMore = false;
        for (JsonElement product : state.getAsJsonArray("products")) {
            JsonObject p = product.getAsJsonObject();
            if (num(p, "section") == section) {
                hasMore |= num(p, "page") > page;
                if (num(p, "page") == page) {
                    products.add(p);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", section == 14 ? "秒杀购" : section == 15 ? "热门神券" : "精选推荐");
        data.addProperty("has_more", hasMore);
        data.addProperty("time", 3600);
        data.addProperty("time_desc", "距结束");
        data.add("products", products);
        return data;
    }

    private JsonObject detail(JsonObject product) {
        JsonObject config = product.getAsJsonObject("config").deepCopy();
        config.add("unit", state.get("unit"));
        config.add("contact", state.get("contact"));
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.add("product", product);
        data.addProperty("integral", balance());
        return data;
    }

    /** An exchange: takes the points and the stock, keeps a record and answers code, url or tip. */
    private JsonElement report(HttpExchange exchange, JsonObject body) throws Exception {
        JsonObject product = stockProduct(str(body, "exchange_id"));
        int number = Math.max(1, num(body, "number"));
        int cost = product.get("integral").getAsInt() * number;
        if (balance() < cost || product.get("stock").getAsInt() < number) {
            TaskServer.send(exchange, 200, "{\"code\":400,\"msg\":\"金币不足\"}");
            return JsonNull.INSTANCE;
        }
        state.addProperty("integral", balance() - cost);
        product.addProperty("stock", product.get("stock").getAsInt() - number);
        JsonObject record = product.deepCopy();
        record.addProperty("create_time", "2026-12-16 10:00");
        state.getAsJsonArray("records").add(record);
        JsonObject data = new JsonObject();
        if (num(product, "entity") == 1) {
            addOrder(product, body, 2);
            data.addProperty("tip", "兑换成功，等待发货");
        } else {
            data.add("exchange_code", product.get("exchange_code"));
            data.add("url", product.get("url"));
            data.add("is_browser", product.get("is_browser"));
        }
        return data;
    }

    /** A paid order waiting for its payment; the answer's data is encoded as the SDK's. */
    private JsonElement unifiedOrder(JsonObject body) {
        // a pending order is paid again under its own key
        JsonObject order = body.has("nonce_str") ? order(str(body, "nonce_str")) : addOrder(stockProduct(str(body, "exchange_id")), body, 1);
        JsonObject pay = new JsonObject();
        pay.add("order_id", order.get("nonce_str"));
        pay.add("wechat_info", parse("{\"appid\":\"wx-stand-in\",\"partnerid\":\"1\",\"prepayid\":\"" + str(order, "nonce_str")
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}"));
        pay.addProperty("alipay_info", "order_id=" + str(order, "nonce_str"));
        return new JsonPrimitive(Base64.getUrlEncoder().encodeToString(pay.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject addOrder(JsonObject product, JsonObject body, int payStatus) {
        JsonObject order = product.deepCopy();
        order.addProperty("nonce_str", "o" + (++orderCount));
        order.addProperty("order_id", "2026121600" + orderCount);
        order.addProperty("pay_status", payStatus);
        order.addProperty("refund_status", 1);
        order.addProperty("status", 1);
        order.addProperty("time", 900);
        order.addProperty("number", Math.max(1, num(body, "number")));
        order.addProperty("city", str(body, "city"));
        state.getAsJsonArray("orders").add(order);
        return order;
    }

    private JsonObject stockProduct(String id) {
        for (JsonElement product : state.getAsJsonArray("products")) {
            if (str(product.getAsJsonObject(), "id").equals(id)) {
                return product.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no product " + id);
    }

    public JsonObject order(String nonce) {
        for (JsonElement order : state.getAsJsonArray("orders")) {
            if (str(order.getAsJsonObject(), "nonce_str").equals(nonce)) {
                return order.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no order " + nonce);
    }

    private static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
