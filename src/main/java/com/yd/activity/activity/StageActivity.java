/*
 * Drives one screen through a single request helper. init wires the button and asks loadPath for
 * the state, and post() sends either that load or the stagePath claim with an empty body, with the
 * isStage flag deciding how the answer is handled. A load answer fills the description, the
 * button's text and its enabled flag from the data object. A claim answer is shown and then
 * followed by a new load, so after a claim that gets an answer the button's state comes from the
 * server again. Subclasses supply only the title and the two paths.
 */
package com.yd.activity.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.R;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.log.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A staged activity of the task centre (TopN, drink, walk): loads its state, shows it, and the
 * button claims the next stage; the answer shows as a toast and the state reloads.
 */
public abstract class StageActivity extends BaseCustomMainActivity implements ShowTabBarListener {

    private TextView descTextView;
    private Button stageButton;

    /**
     * Shown in the top bar and used as the prefix of every log line from this screen.
     */
    protected abstract String title();

    /**
     * Passed to the shared helper, which appends a path not starting with "http" to the stored
     * domain.
     */
    protected abstract String loadPath();

    protected abstract String stagePath();

    @Override
    protected int getRootLayoutId() {
        return R.layout.hd_activity_stage;
    }

    @Override
    protected void init() {
        descTextView = (TextView) findViewById(R.id.hd_stage_desc_tv);
        stageButton = (Button) findViewById(R.id.hd_stage_btn);
        stageButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Disabled before the claim so a second tap cannot send another claim while one is
                // in flight; the following load or an error sets it again.
                stageButton.setEnabled(false);
                post(stagePath(), true);
            }
        });
        // Initial load; the button keeps its layout state until this answer sets its text and
        // enabled flag.
        post(loadPath(), false);
    }

    private void post(String path, final boolean isStage) {
        // The empty map gets channel and vuid added by the helper's string doPost before it is
        // sent.
        new HDHttpHelper().doPost(path, new HashMap<String, Object>(), new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    if (isStage) {
                        // A code of 200 shows the answer's data string and any other code shows
                        // its msg, e.g. {"code":500,"msg":"m"} toasts m; optString gives an empty
                        // string for a missing key, so the toast can be blank.
                        Toast.makeText(StageActivity.this, answer.optString(answer.optInt("code") == 200 ? "data" : "msg"),
                                Toast.LENGTH_SHORT).show();
                        // The button stays disabled here; the reload enables it only if its data
                        // says enabled.
                        post(loadPath(), false);
                        return;
                    }
                    // getJSONObject throws when data is missing or not an object, which lands in
                    // the catch and leaves the views as they were.
                    JSONObject data = answer.getJSONObject("data");
                    descTextView.setText(data.optString("desc"));
                    stageButton.setText(data.optString("button"));
                    stageButton.setEnabled(data.optBoolean("enabled"));
                } catch (Exception e) {
                    LogUtil.e(title() + ": " + e);
                    // After an unreadable claim answer the button is enabled again and the state
                    // reloaded; an unreadable load answer is only logged.
                    if (isStage) {
                        stageButton.setEnabled(true);
                        post(loadPath(), false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(title() + ": " + e);
                // Both load and claim failures enable the button again; no reload follows.
                stageButton.setEnabled(true);
            }
        });
    }

    @Override
    public void setTopBarViewContent(LinearLayout left, LinearLayout center, LinearLayout right) {
        BaseTopBarView.backImageView(this, left);
        BaseTopBarView.contentTextView(this, title(), center);
    }
}
