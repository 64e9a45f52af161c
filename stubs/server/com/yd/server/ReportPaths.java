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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The task server stand-in's deep-link apps (deep_apps.json beside this file), the task centre's
 * list (home_tasks.json) and the completion reports of every task list, by the path the list's sdk
 * type names. It remembers what each user completed: the app list marks those apps as tried, the
 * task centre counts each task's completions; a completion past a listed task's
 * max_completion_num is refused. It keeps each user's balance: what the completions and the
 * wheel credited, less what was withdrawn.
 */
public class ReportPaths {

    static final List<String> COMPLETED = Arrays.asList("/task/new/completed", "/checkin/task/completed",
            "/prize/task/completed", "/smokeprize/task/completed", "/single/task/feedCompleted");

    /** Each completion as "path vuid task_id type package". */
    public final List<String> completed = Collections.synchronizedList(new ArrayList<String>());
    /** The max_completion_num of each listed task, by "path task_id". */
    private final Map<String, Integer> limits = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();

    ReportPaths() throws Exception {
        limit("/task/new/completed", SignInPaths.read("home_tasks.json").getAsJsonArray("tasks"));
    }

    /** The tasks of a list whose completions come on path. */
    void limit(String path, JsonArray tasks) {
        for (JsonElement task : tasks) {
            JsonObject object = task.getAsJsonObject();
            limits.put(path + " " + object.get("id").getAsString(), object.get("max_completion_num").getAsInt());
        }
    }

    public synchronized void credit(String vuid, int amount) {
        balances.put(vuid, balance(vuid) + amount);
    }

    public synchronized int balance(String vuid) {
        return balances.containsKey(vuid) ? balances.get(vuid) : 0;
    }

    /** The user's completions of the task on path. */
    int count(String path, String vuid, String taskId) {
        int count = 0;
        synchronized (completed) {
            for (String report : completed) {
                String[] parts = report.split(" ", -1);
                count += parts[0].equals(path) && parts[1].equals(vuid) && parts[2].equals(taskId) ? 1 : 0;
            }
        }
        return count;
    }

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
        Integer limit = limits.get(path + " " + string(body, "task_id"));
        if (limit != null && count(path, vuid, string(body, "task_id")) >= limit) {
            throw new TaskServer.Refused("任务已完成");
        }
        completed.add(path + " " + vuid + " " + string(body, "task_id") + " " + string(body, "type") + " "
                + string(device, "package_name"));
        credit(vuid, apps.get("reward").getAsInt());
        return new JsonPrimitive("获得" + apps.get("reward").getAsInt() + "金币");
    }

    private JsonObject homePage(String vuid) throws Exception {
        JsonObject home = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/home_tasks.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement task : home.getAsJsonArray("tasks")) {
            int done = 0;
            synchronized (completed) {
                for (String c : completed) {
                    String[] report = c.split(" ", -1);
                    done += report[1].equals(vuid) && report[2].equals(task.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                }
            }
            task.getAsJsonObject().addProperty("completion_num", done);
        }
        home.addProperty("balance", balance(vuid) + "金币");
        return home;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
