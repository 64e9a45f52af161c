/*
 * Parses one history record from a JSON object string into public fields, then maps its integer
 * status to ticket drawable ids for display.
 */
package com.yd.task.sign_in.module.history.pojo;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.pojo.BasePoJo;

import org.json.JSONObject;

public class HistoryPoJo extends BasePoJo<HistoryPoJo> {

    public int reward;
    public int number;
    public int status;
    public String endDate;
    public int stage;
    public String startDate;
    public String unit;

    @Override
    public HistoryPoJo parseData(String data) {
        try {
            // Malformed JSON throws here, and the method then returns null instead of this.
            JSONObject root = new JSONObject(data);

            // optInt gives 0 and optString gives an empty string when a key is missing, so absent
            // fields never throw.
            reward = root.optInt("reward");
            number = root.optInt("number");
            status = root.optInt("status");
            endDate = root.optString("end_date");
            stage = root.optInt("stage");
            startDate = root.optString("start_date");
            unit = root.optString("unit");

            return this;
        } catch (Exception e) {
            return null;
        }
    }

    // Ticket drawable for the current status, 0 if none.
    public int getCurrentStatus() {
        // For example, status 4 gives the shared 3/4 ticket here. Statuses 1, 5 and others give 0.
        switch (status) {
            case 0:
                return R.drawable.sign_in_ticket_0;
            case 2:
                return R.drawable.sign_in_ticket_2;
            case 3:
            case 4:
                return R.drawable.sign_in_ticket_3_4;
            default:
                return 0;
        }
    }

    // Ticket drawable for statuses 3 and 4, 0 otherwise.
    public int getStatus() {
        // Continuing the example, status 4 gives the separate 4 ticket here, while status 0 or 2
        // gives 0.
        switch (status) {
            case 3:
                return R.drawable.sign_in_ticket_3;
            case 4:
                return R.drawable.sign_in_ticket_4;
            default:
                return 0;
        }
    }
}
