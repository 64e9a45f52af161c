package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The task server stand-in's withdrawals: each user starts with a balance of 100 coins; an amount
 * of /withdraw/getType is withdrawn while the balance covers it, a won reward (Alipay, pay way 2)
 * once an account is given. It remembers the balances and the withdrawals.
 */
public class DealPaths {

    static final String[][] OPTIONS = {{"d30", "0.3元（30金币）", "30"}, {"d100", "1元（100金币）", "100"}};

    final Map<String, Integer> balances = new HashMap<>();
    /** Each withdrawal as "vuid draw_money_id pay_way account". */
    public final List<String> withdrawals = Collections.synchronizedList(new ArrayList<String>());

    boolean answers(String path) {
        return path.equals("/withdraw/getType") || path.equals("/withdraw/usercash");
    }

    synchronized String answer(String path, JsonObject body) {
        String vuid = body.get("vuid").getAsString();
        int balance = balances.containsKey(vuid) ? balances.get(vuid) : 100;
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        if (path.equals("/withdraw/getType")) {
            JsonObject data = new JsonObject();
            data.addProperty("balance", balance + "金币");
            JsonArray options = new JsonArray();
            for (String[] option : OPTIONS) {
                JsonObject item = new JsonObject();
                item.addProperty("id", option[0]);
                item.addProperty("desc", option[1]);
                options.add(item);
            }
            data.add("options", options);
            answer.add("data", data);
            return answer.toString();
        }
        String id = body.get("draw_money_id").getAsString();
        String account = body.has("account") ? body.get("account").getAsString() : "";
        int cost = -1;
        for (String[] option : OPTIONS) {
            cost = option[0].equals(id) ? Integer.parseInt(option[2]) : cost;
        }
        if (cost < 0 ? account.isEmpty() : cost > balance) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", cost < 0 ? "请填写支付宝账号" : "余额不足");
            return answer.toString();
        }
        balances.put(vuid, balance - Math.max(cost, 0));
        withdrawals.add(vuid + " " + id + " " + body.get("pay_way").getAsInt() + " " + account);
        answer.addProperty("data", "提现成功，1-3 个工作日到账");
        return answer.toString();
    }
}
