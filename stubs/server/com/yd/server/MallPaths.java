/*
 * Serves the exchange mall's request paths from an in-memory JsonObject read from mall.json at
 * construction, with empty orders and records arrays added. answer first swaps a body carrying
 * "param" for the URL-safe Base64-decoded JSON inside it, then dispatches by path. It returns
 * JsonNull when it already sent the reply itself (province.txt, or a shortfall refused by take),
 * and null for paths it does not handle. report and unifiedOrder take points and stock through
 * take, and ordercancle gives them back. product hands out copies, while stockProduct and order
 * return the live state objects, which are changed in place.
 */
package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The exchange mall's part of the server stand-in: /mall/exchange/*, its rule (type 11) and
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
            return home(Math.max(1, num(body, "page")));
        } else if (path.equals("/mall/exchange/more")) {
            return more(num(body, "status"), Math.max(1, num(body, "page")));
        } else if (path.equals("/mall/exchange/seckill")) {
            return parse("{\"title\":\"秒杀购\",\"dates\":[{\"id\":\"d1\",\"date\":\"今天\",\"time\":\"10:00\"}]}");
        } else if (path.equals("/mall/exchange/details")) {
            return detail(buyable(product(str(body, "exchange_id"))));
        } else if (path.equals("/mall/exchange/confirm")) {
            JsonObject data = detail(product(str(body, "exchange_id")));
            data.add("payment_data", parse("[{\"type\":1,\"selected\":true},{\"type\":2}]"));
            data.add("address_data", state.get("address_data"));
            data.getAsJsonObject("product").addProperty("button_value", "提交订单");
            return data;
        } else if (path.equals("/mall/exchange/report")) {
            return report(exchange, body);
        } else if (path.equals("/mall/exchange/unifiedorder")) {
            return unifiedOrder(exchange, body);
        } else if (path.equals("/mall/exchange/wechatsubmit") || path.equals("/mall/exchange/alipaysubmit")) {
            String success = path.contains("wechat") ? "0" : "9000";
            order(str(body, "nonce_str")).addProperty("pay_status", success.equals(str(body, "pay_result")) ? 2 : 1);
            return new JsonPrimitive("ok");
        } else if (path.equals("/mall/exchange/ordercancle")) {
            // a cancelled order gives back its points, its stock and its coupon
            JsonObject order = order(str(body, "nonce_str"));
            order.addProperty("pay_status", 3);
            state.addProperty("integral", balance() + num(order, "integral") * num(order, "number"));
            JsonObject product = stockProduct(str(order, "id"));
            product.addProperty("stock", num(product, "stock") + num(order, "number"));
            for (JsonElement coupon : state.getAsJsonArray("coupons")) {
                if (str(coupon.getAsJsonObject(), "coupon_id").equals(str(order, "coupon_id"))) {
                    coupon.getAsJsonObject().addProperty("status", 0);
                }
            }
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
            data.addProperty("title", path.endsWith("records") ? "兑换记录" : "兑换明细");
            data.addProperty("unit", str(state, "unit"));
            data.addProperty("integral", String.valueOf(balance()));
            data.add("exchange_data", state.get("records"));
            return data;
        } else if (path.equals("/single/task/getRule") && num(body, "type") == 11) {
            return state.get("rule");
        } else if (path.equals("/single/task/getContact")) {
            JsonObject data = new JsonObject();
            data.add("contact", state.get("contact"));
            data.addProperty("number", "ydmall");
            return data;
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

    /** The new home's sections and, for the older home, its page of products. */
    private JsonObject home(int page) {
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
        JsonObject mall = more(0, page);
        data.add("mall_data", mall.get("products"));
        data.add("has_more", mall.get("has_more"));
        data.addProperty("title", "兑换商城");
        data.addProperty("records", "兑换记录");
        data.addProperty("detailed", "兑换明细");
        return data;
    }

    /** A page of a section's products (section 0: of all), each with its button. */
    private JsonObject more(int section, int page) {
        JsonArray products = new JsonArray();
        boolean hasMore = false;
        for (JsonElement product : state.getAsJsonArray("products")) {
            JsonObject p = product.getAsJsonObject();
            if (section == 0 || num(p, "section") == section) {
                hasMore |= num(p, "page") > page;
                if (num(p, "page") == page) {
                    products.add(buyable(p.deepCopy()));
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

    /** The product with its status and button: 1 while the stock and the balance reach. */
    private JsonObject buyable(JsonObject product) {
        boolean can = product.get("stock").getAsInt() > 0 && balance() >= product.get("integral").getAsInt();
        product.addProperty("status", can ? 1 : 0);
        product.addProperty("button_value", can ? "立即兑换" : "金币不足");
        return product;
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
        if (!take(exchange, product, body)) {
            return JsonNull.INSTANCE;
        }
        JsonObject data = new JsonObject();
        if (num(product, "entity") == 1) {
            addOrder(product, body, 2);
            data.addProperty("tip", "兑换成功，等待发货");
        } else {
            for (String key : new String[]{"exchange_code", "url", "is_browser"}) {
                if (product.has(key)) {
                    data.add(key, product.get(key));
                }
            }
        }
        return data;
    }

    /** Takes the points and the stock of the number ordered and keeps a record; refuses a shortfall. */
    private boolean take(HttpExchange exchange, JsonObject product, JsonObject body) throws Exception {
        int number = Math.max(1, num(body, "number"));
        int cost = product.get("integral").getAsInt() * number;
        if (balance() < cost || product.get("stock").getAsInt() < number) {
            TaskServer.send(exchange, 200, "{\"code\":400,\"msg\":\"金币不足\"}");
            return false;
        }
        state.addProperty("integral", balance() - cost);
        product.addProperty("stock", product.get("stock").getAsInt() - number);
        JsonObject record = product.deepCopy();
        record.addProperty("create_time", "2026-12-16 10:00");
        state.getAsJsonArray("records").add(record);
        return true;
    }

    /**
     * A paid order waiting for its payment, its points, stock and coupon taken and what it costs
     * and its coupon kept; the answer's data is encoded as the SDK's.
     */
    private JsonElement unifiedOrder(HttpExchange exchange, JsonObject body) throws Exception {
        // a pending order is paid again under its own key
        JsonObject order = body.has("nonce_str") ? order(str(body, "nonce_str")) : null;
        if (order == null) {
            JsonObject product = stockProduct(str(body, "exchange_id"));
            if (!take(exchange, product, body)) {
                return JsonNull.INSTANCE;
            }
            order = addOrder(product, body, 1);
            BigDecimal paid = new BigDecimal(str(product, "money").isEmpty() ? "0" : str(product, "money")).multiply(new BigDecimal(num(order, "number")));
            for (JsonElement coupon : state.getAsJsonArray("coupons")) {
                if (str(coupon.getAsJsonObject(), "coupon_id").equals(str(body, "coupon_id"))) {
                    paid = paid.subtract(new BigDecimal(str(coupon.getAsJsonObject(), "money")));
                    coupon.getAsJsonObject().addProperty("status", 1);
                    order.add("coupon_id", coupon.getAsJsonObject().get("coupon_id"));
                }
            }
            int freight = 0;
            for (JsonElement region : state.getAsJsonArray("address_data")) {
                if (str(body, "city").contains(str(region.getAsJsonObject(), "address"))) {
                    freight = num(region.getAsJsonObject(), "money");
                }
            }
            order.addProperty("money", paid.add(new BigDecimal(freight)).setScale(2).toString());
        }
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
