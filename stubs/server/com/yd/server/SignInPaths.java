package com.yd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The sign-in prize draw's paths of the server stand-in (/prize/task/*, /single/task/*): the
 * period, tasks, past periods, rule and idioms of signin.json, with the tickets claimed, the periods
 * reported and the idioms answered as its state; the tasks done are ReportPaths' completion reports.
 */
public class SignInPaths {

    private final JsonObject data;
    /** The current period's status: 1 sign up, 2 raise the odds, 3 waiting for the draw. */
    public int status = 1;
    public int tickets;
    private final ReportPaths reports;
    public final Set<Integer> reported = new HashSet<Integer>();
    private int idiom;
    private int rightAnswers;

    public SignInPaths(ReportPaths reports) throws Exception {
        this.reports = reports;
        data = read("signin.json");
    }

    /** The data of the answer to path, or null when the path is not one of these. */
    public synchronized JsonElement answer(String path, JsonObject body) {
        if (path.equals("/prize/task/getTasks")) {
            return home();
        } else if (path.equals("/prize/task/getTicket")) {
            if (status < 3) {
                status++;
                tickets++;
                return new JsonPrimitive("报名成功，获得 1 张抽奖券");
            }
            return new JsonPrimitive("已报名，等待开奖");
        } else if (path.equals("/prize/task/getResult")) {
            return data.get("periods");
        } else if (path.equals("/prize/task/getPersonalInfo")) {
            JsonArray periods = new JsonArray();
            for (JsonElement period : data.getAsJsonArray("periods")) {
                int periodStatus = period.getAsJsonObject().get("status").getAsInt();
                if (Math.min(periodStatus, 3) == body.get("status").getAsInt()) {
                    periods.add(period);
                }
            }
            return periods;
        } else if (path.equals("/prize/task/getResultInfo")) {
            return period(body.get("stage").getAsInt());
        } else if (path.equals("/prize/task/report")) {
            reported.add(body.get("stage").getAsInt());
            return new JsonPrimitive("ok");
        } else if (path.equals("/prize/task/getRule")) {
            return data.get("rule");
        } else if (path.equals("/single/task/getIdiomInfo")) {
            return idiomInfo();
        } else if (path.equals("/single/task/getNextIdiomInfo")) {
            JsonObject puzzle = puzzle();
            boolean right = TaskServer.string(body, "key").equals(puzzle.get("key").getAsString());
            JsonObject event = new JsonObject();
            event.addProperty("right", right);
            event.addProperty("tip", right ? "回答正确" : "回答错误");
            if (right) {
                rightAnswers++;
                idiom++;
            }
            event.add("user_idiom_info", idiomInfo());
            return event;
        }
        return null;
    }

    /** The completions of the task that ReportPaths recorded on this module's path. */
    public int count(String taskId) {
        return count(reports, "/prize/task/completed", taskId);
    }

    static int count(ReportPaths reports, String path, String taskId) {
        int count = 0;
        synchronized (reports.completed) {
            for (String report : reports.completed) {
                String[] parts = report.split(" ", -1);
                count += parts[0].equals(path) && parts[2].equals(taskId) ? 1 : 0;
            }
        }
        return count;
    }

    /** A data file beside this class. */
    static JsonObject read(String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/" + name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject home() {
        JsonObject home = new JsonObject();
        JsonObject prize = data.getAsJsonObject("prize").deepCopy();
        prize.addProperty("status", status);
        home.add("prize", prize);
        home.add("tips", data.get("tips"));
        home.add("ad", new JsonObject());
        home.addProperty("media_id", "video-odds");
        JsonArray tasks = new JsonArray();
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            JsonObject copy = task.getAsJsonObject().deepCopy();
            copy.addProperty("completion_num", count(copy.get("id").getAsString()));
            JsonObject ad = new JsonObject();
            ad.add("video_media", copy.get("media_id"));
            copy.add("ad", ad);
            tasks.add(copy);
        }
        home.add("task_list", tasks);
        JsonArray prizeTickets = new JsonArray();
        for (int i = 1; i <= tickets; i++) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("name", "抽奖券 " + i);
            ticket.addProperty("number", "No." + (1000 + i));
            prizeTickets.add(ticket);
        }
        home.add("prize_tickets", prizeTickets);
        return home;
    }

    private JsonObject period(int stage) {
        for (JsonElement period : data.getAsJsonArray("periods")) {
            JsonObject result = period.getAsJsonObject().deepCopy();
            if (result.get("stage").getAsInt() == stage) {
                result.addProperty("date", result.get("start_date").getAsString() + " - " + result.get("end_date").getAsString());
                result.addProperty("desc", "第 " + stage + " 期");
                result.addProperty("reward_desc", "奖池 " + result.get("reward").getAsInt() + " 元");
                result.addProperty("withdraw_desc", "中奖后可提现到支付宝");
                result.addProperty("withdraw_id", "w" + stage);
                result.addProperty("opening_time", result.get("end_date").getAsString() + " 20:00");
                result.addProperty("recive", !reported.contains(stage));
                JsonArray winners = new JsonArray();
                for (int i = 1; i <= 5; i++) {
                    JsonObject winner = new JsonObject();
                    winner.addProperty("user_id", "user" + i);
                    winner.addProperty("ticket", "No." + (2000 + i));
                    winners.add(winner);
                }
                result.add("prize_list", winners);
                return result;
            }
        }
        return new JsonObject();
    }

    private JsonObject puzzle() {
        JsonArray idioms = data.getAsJsonArray("idioms");
        return idioms.get(idiom % idioms.size()).getAsJsonObject();
    }

    private JsonObject idiomInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("idiom_remain_number", rightAnswers);
        info.addProperty("activity_help", "选出空格中的字，组成两个成语");
        info.add("idiom", puzzle());
        return info;
    }
}
