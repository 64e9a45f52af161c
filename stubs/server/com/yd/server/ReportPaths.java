package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The task server stand-in's deep-link apps (deep_apps.json beside this file), the task centre's
 * list (home_tasks.json) and the completion reports of every task list, by the path the list's sdk
 * type names. It remembers what each user completed: the app list marks those apps as tried, the
 * task centre counts each task's completions and the user's balance.
 */
public class ReportPaths {

    static final List<String> COMPLETED = Arrays.asList("/task/new/completed", "/checkin/task/completed",
            "/prize/task/completed", "/smokeprize/task/completed", "/single/task/feedCompleted");

    /** Each completion as "path vuid task_id type package". */
    public final List<String> completed = Collections.synchronizedList(new ArrayList<String>());

    boolean answers(String path) {
        return path.equals("/task/getDeepApps") || path.equals("/task/getHomePageData") || COMPLETED.contains(path);
    }

    JsonElement answer(String path, JsonObject body) throws Exception {
        JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/deep_apps.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String vuid = string(body, "vuid");
        if (path.equals("/task/getHomePageData")) {
            return homePage(vuid);
        }
        if (path.equals("/task/getDeepApps")) {
            if (body.has("cost_time") && body.get("cost_time").getAsInt() > 0) {
                apps.add("costTime", body.get("cost_time"));
            }
            int total = body.has("total_num") ? body.get("total_num").getAsInt() : 0;
            JsonArray deeps = new JsonArray();
            for (JsonElement app : apps.getAsJsonArray("deeps")) {
                if (total > 0 && deeps.size() == total) break;
                String packageName = app.getAsJsonObject().get("package_name").getAsString();
                boolean open = false;
                synchronized (completed) {
                    for (String c : completed) {
                        String[] report = c.split(" ", -1);
                        open |= report[1].equals(vuid) && report[4].equals(packageName);
                    }
                }
                app.getAsJsonObject().addProperty("open", open);
                deeps.add(app);
            }
            apps.add("deeps", deeps);
            apps.remove("reward");
            return apps;
        }
        JsonObject device = body.has("device_info") && body.get("device_info").isJsonObject()
                ? body.getAsJsonObject("device_info") : new JsonObject();
        completed.add(path + " " + vuid + " " + string(body, "task_id") + " " + string(body, "type") + " "
                + string(device, "package_name"));
        return new JsonPrimitive("获得" + apps.get("reward").getAsInt() + "金币");
    }

    private JsonObject homePage(String vuid) throws Exception {
        JsonObject home = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/home_tasks.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int all = 0;
        for (JsonElement task : home.getAsJsonArray("tasks")) {
            int done = 0;
            synchronized (completed) {
                for (String c : completed) {
                    String[] report = c.split(" ", -1);
                    done += report[1].equals(vuid) && report[2].equals(task.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                }
            }
            task.getAsJsonObject().addProperty("completion_num", done);
            all += done;
        }
        home.addProperty("balance", String.valueOf(all * home.get("reward").getAsInt()));
        home.remove("reward");
        return home;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
