package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The task server stand-in's withdrawals: an amount of /withdraw/getType is withdrawn from the
 * user's balance (ReportPaths) while it covers it; a won sign-in prize (Alipay, pay way 2) is paid
 * once, once an account is given, and an unknown one is refused. It remembers the withdrawals.
 */
public class DealPaths {

    static final String[][] OPTIONS = {{"d30", "0.3元（30金币）", "30"}, {"d100", "1元（100金币）", "100"}};

    private final ReportPaths reports;
    private final SignInPaths signIn;
    /** Each withdrawal as "vuid draw_money_id pay_way account". */
    public final List<String> withdrawals = Collections.synchronizedList(new ArrayList<String>());

    DealPaths(ReportPaths reports, SignInPaths signIn) {
        this.reports = reports;
        this.signIn = signIn;
    }

    boolean answers(String path) {
        return path.equals("/withdraw/getType") || path.equals("/withdraw/usercash");
    }

    synchronized String answer(String path, JsonObject body) {
        String vuid = body.get("vuid").getAsString();
        int balance = reports.balance(vuid);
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
        String refused = cost >= 0 ? (cost > balance ? "余额不足" : null)
                : !signIn.won(id) ? "没有可提现的奖品" : account.isEmpty() ? "请填写支付宝账号" : null;
        if (refused != null) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", refused);
            return answer.toString();
        }
        if (cost >= 0) {
            reports.credit(vuid, -cost);
        } else {
            signIn.pay(id);
        }
        withdrawals.add(vuid + " " + id + " " + body.get("pay_way").getAsInt() + " " + account);
        answer.addProperty("data", "提现成功，1-3 个工作日到账");
        return answer.toString();
    }
}
