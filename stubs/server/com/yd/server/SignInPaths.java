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
 * period, tasks, past periods with their winners, rule and idioms of signin.json, with the tickets
 * claimed for the open period, the periods reported, the won prizes paid (DealPaths) and the idioms
 * answered as its state; the tasks done are ReportPaths' completion reports.
 */
public class SignInPaths {

    private final JsonObject data;
    /** The current period's status: 1 sign up, 2 raise the odds, 3 waiting for the draw. */
    public int status = 1;
    public int tickets;
    private final ReportPaths reports;
    public final Set<Integer> reported = new HashSet<Integer>();
    /** The periods whose won prize was paid. */
    private final Set<Integer> paid = new HashSet<Integer>();
    private int idiom;
    private int rightAnswers;

    public SignInPaths(ReportPaths reports) throws Exception {
        this.reports = reports;
        data = read("signin.json");
        reports.limit("/prize/task/completed", data.getAsJsonArray("tasks"));
    }

    /** The data of the answer to path, or null when the path is not one of these. */
    public synchronized JsonElement answer(String path, JsonObject body) {
        if (path.equals("/prize/task/getTasks")) {
            return home(TaskServer.string(body, "vuid"));
        } else if (path.equals("/prize/task/getTicket")) {
            int stage = body.get("stage").getAsInt();
            if (stage != data.getAsJsonObject("prize").get("stage").getAsInt()) {
                throw new TaskServer.Refused("第 " + stage + " 期不在报名中");
            }
            if (status < 3) {
                status++;
                tickets++;
                return new JsonPrimitive("报名成功，获得 1 张抽奖券");
            }
            return new JsonPrimitive("已报名，等待开奖");
        } else if (path.equals("/prize/task/getResult")) {
            return periods();
        } else if (path.equals("/prize/task/getPersonalInfo")) {
            JsonArray periods = new JsonArray();
            for (JsonElement period : periods()) {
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
            } else {
                // the dialog's "获取正确答案" plays this video, then shows the puzzle's key
                JsonObject ad = new JsonObject();
                ad.addProperty("video_media", "video-answer");
                event.add("ad", ad);
            }
            event.add("user_idiom_info", idiomInfo());
            return event;
        }
        return null;
    }

    /** The user's completions of the task that ReportPaths recorded on this module's path. */
    public int count(String vuid, String taskId) {
        return reports.count("/prize/task/completed", vuid, taskId);
    }

    /** Whether id is the prize of a won period, not paid yet. */
    synchronized boolean won(String id) {
        for (JsonElement period : periods()) {
            JsonObject object = period.getAsJsonObject();
            if (object.get("status").getAsInt() == 3 && id.equals("w" + object.get("stage").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    synchronized void pay(String id) {
        paid.add(Integer.parseInt(id.substring(1)));
    }

    /** A data file beside this class. */
    static JsonObject read(String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/com/yd/server/" + name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject home(String vuid) {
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
            copy.addProperty("completion_num", count(vuid, copy.get("id").getAsString()));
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

    /** The past periods; a won one shows as paid (status 4) once its prize is paid. */
    private JsonArray periods() {
        JsonArray periods = new JsonArray();
        for (JsonElement period : data.getAsJsonArray("periods")) {
            JsonObject copy = period.getAsJsonObject().deepCopy();
            if (paid.contains(copy.get("stage").getAsInt())) {
                copy.addProperty("status", 4);
            }
            periods.add(copy);
        }
        return periods;
    }

    private JsonObject period(int stage) {
        for (JsonElement period : periods()) {
            JsonObject result = period.getAsJsonObject();
            if (result.get("stage").getAsInt() == stage) {
                result.addProperty("date", result.get("start_date").getAsString() + " - " + result.get("end_date").getAsString());
                result.addProperty("desc", "第 " + stage + " 期");
                result.addProperty("reward_desc", "奖池 " + result.get("reward").getAsInt() + " 元");
                result.addProperty("withdraw_desc", "中奖后可提现到支付宝");
                result.addProperty("withdraw_id", "w" + stage);
                result.addProperty("opening_time", result.get("end_date").getAsString() + " 20:00");
                result.addProperty("recive", !reported.contains(stage));
                result.add("prize_list", result.remove("winners"));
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
