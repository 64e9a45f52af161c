package com.yd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * The task server stand-in's staged activities (TopN, drink, walk): each has a number of stages a
 * user claims one by one, for a reward each; it remembers each user's stages.
 */
public class StagePaths {

    /** Load path: {name, stages, reward, stage path}. */
    static final String[][] ACTIVITIES = {
            {"/task/getTopnActivity", "TopN 任务", "3", "20", "/task/stagedTopn"},
            {"/task/getDrinkActivity", "喝水", "8", "5", "/task/stagedDrink"},
            {"/task/getWalkActivity", "走路", "4", "10", "/task/stagedWalk"}};

    /** "vuid path" to the stages claimed. */
    public final Map<String, Integer> claimed = new HashMap<>();

    boolean answers(String path) {
        return activity(path) != null;
    }

    synchronized JsonElement answer(String path, JsonObject body) {
        String[] activity = activity(path);
        String key = body.get("vuid").getAsString() + " " + activity[0];
        int done = claimed.containsKey(key) ? claimed.get(key) : 0;
        int stages = Integer.parseInt(activity[2]);
        if (path.equals(activity[4])) {
            if (done >= stages) return new JsonPrimitive("已全部完成");
            claimed.put(key, done + 1);
            return new JsonPrimitive("获得" + activity[3] + "金币");
        }
        JsonObject data = new JsonObject();
        data.addProperty("desc", activity[1] + "：已完成 " + done + "/" + stages);
        data.addProperty("button", done < stages ? "领取第 " + (done + 1) + " 阶段" : "已完成");
        data.addProperty("enabled", done < stages);
        return data;
    }

    private static String[] activity(String path) {
        for (String[] activity : ACTIVITIES) {
            if (activity[0].equals(path) || activity[4].equals(path)) return activity;
        }
        return null;
    }
}
