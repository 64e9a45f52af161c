package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The lucky wheel's paths of the server stand-in (/smokeprize/task/*): the prize, wheel (its dial
 * image served by TaskServer), tasks, rule and winners of luck.json, with the spins left and the
 * spins earned by video (up to the wheel's total_num) as its state; the gold won goes to the user's
 * balance and the tasks done are ReportPaths' completion reports.
 */
public class LuckPaths {

    private final JsonObject data;
    public int spinsLeft = 1;
    public int spinsEarned;
    public int spins;
    private final ReportPaths reports;
    /** The server's address, for the dial image. */
    String domain;

    public LuckPaths(ReportPaths reports) throws Exception {
        this.reports = reports;
        data = SignInPaths.read("luck.json");
        reports.limit("/smokeprize/task/completed", data.getAsJsonArray("tasks"));
    }

    /** The data of the answer to path, or null when the path is not one of these. */
    public synchronized JsonElement answer(String path, JsonObject body) {
        if (path.equals("/smokeprize/task/getTasks")) {
            return home(TaskServer.string(body, "vuid"));
        } else if (path.startsWith("/smokeprize/task/getRecentReward/")) {
            JsonArray rewards = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                rewards.add(winner(i));
            }
            return rewards;
        } else if (path.equals("/smokeprize/task/rotateTurntable")) {
            JsonObject spin = new JsonObject();
            if (spinsLeft == 0) {
                spin.addProperty("tip", "今日抽奖次数已用完");
                spin.addProperty("type", "ad");
                return spin;
            }
            spinsLeft--;
            JsonArray angles = data.getAsJsonArray("angles");
            int gold = 10 * (spins % 3 + 1);
            spin.addProperty("angle", angles.get(spins++ % angles.size()).getAsLong());
            spin.addProperty("tip", "恭喜获得 " + gold + " 金币");
            spin.addProperty("type", "gold");
            reports.credit(TaskServer.string(body, "vuid"), gold);
            return spin;
        } else if (path.equals("/smokeprize/task/reportChance")) {
            if (spinsEarned >= data.getAsJsonObject("turntable").get("total_num").getAsInt()) {
                throw new TaskServer.Refused("今日次数已用完");
            }
            spinsEarned++;
            spinsLeft++;
            return new JsonPrimitive("ok");
        } else if (path.equals("/smokeprize/task/getRule")) {
            return data.get("rule");
        } else if (path.equals("/smokeprize/task/getResultInfo")) {
            JsonObject history = new JsonObject();
            history.addProperty("title", "我的金币");
            history.addProperty("balance", reports.balance(TaskServer.string(body, "vuid")));
            history.addProperty("rate", 100);
            history.addProperty("detail_desc", "金币满 100 可提现");
            JsonArray prizes = new JsonArray();
            int won = 0;
            for (int i = 1; i <= spins; i++) {
                int gold = 10 * ((i - 1) % 3 + 1);
                JsonObject prize = new JsonObject();
                prize.addProperty("reward_desc", "转盘抽奖");
                prize.addProperty("reward", "+" + gold);
                prize.addProperty("create_time", "12-16 10:0" + i);
                prizes.add(prize);
                won += gold;
            }
            history.addProperty("today_reward", won);
            history.addProperty("total_reward", won);
            history.add("prize_list", prizes);
            return history;
        } else if (path.equals("/smokeprize/task/getChannelRewardDetail")) {
            int page = body.get("page").getAsInt();
            int total = data.get("winners").getAsInt();
            JsonObject detail = new JsonObject();
            detail.addProperty("title", "中奖公示");
            detail.addProperty("tips", "仅展示最近 " + total + " 条");
            detail.addProperty("has_more", page * 10 < total ? 1 : 0);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10 + 1; i <= Math.min(page * 10, total); i++) {
                list.add(winner(i));
            }
            detail.add("list", list);
            return detail;
        }
        return null;
    }

    /** The user's completions of the task that ReportPaths recorded on this module's path. */
    public int count(String vuid, String taskId) {
        return reports.count("/smokeprize/task/completed", vuid, taskId);
    }

    private JsonObject winner(int i) {
        JsonObject winner = new JsonObject();
        winner.addProperty("user_id", "user" + i);
        winner.addProperty("message", "user" + i + " 抽中 " + 10 * i + " 金币");
        winner.addProperty("reward_desc", "user" + i + " 抽中 " + 10 * i + " 金币");
        winner.addProperty("reward", String.valueOf(10 * i));
        winner.addProperty("color_text", String.valueOf(10 * i));
        winner.addProperty("create_time", "12-16");
        return winner;
    }

    private JsonObject home(String vuid) {
        JsonObject home = new JsonObject();
        home.add("prize", data.get("prize"));
        home.add("tips", data.get("tips"));
        home.addProperty("media_id", "video-tips");
        JsonObject ad = new JsonObject();
        ad.addProperty("native_template_media", "native-1");
        home.add("ad", ad);
        JsonObject turntable = data.getAsJsonObject("turntable").deepCopy();
        turntable.addProperty("icon", domain + turntable.get("icon").getAsString());
        turntable.addProperty("is_completion", true);
        turntable.addProperty("completion_num", spinsEarned);
        turntable.addProperty("remain_num", spinsLeft);
        home.add("turntable_info", turntable);
        JsonArray tasks = new JsonArray();
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            JsonObject copy = task.getAsJsonObject().deepCopy();
            copy.addProperty("completion_num", count(vuid, copy.get("id").getAsString()));
            JsonObject taskAd = new JsonObject();
            taskAd.add("video_media", copy.get("media_id"));
            copy.add("ad", taskAd);
            tasks.add(copy);
        }
        home.add("task_list", tasks);
        return home;
    }
}
