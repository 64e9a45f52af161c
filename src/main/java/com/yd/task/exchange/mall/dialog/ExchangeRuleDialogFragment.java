/*
 * Full-screen dialog that loads rule text into a WebView through an HTTP request. showDialog shows
 * it once under a random tag. onStart stretches the window to the display size over a translucent
 * dark backdrop. onCreateView inflates the layout and starts the request, and the data field of
 * the reply is rendered as HTML. The back key, outside touches and the close button all close it.
 */
package com.yd.task.exchange.mall.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONObject;

public class ExchangeRuleDialogFragment extends DialogFragment {

    /**
     * A non-null dialog means it is already showing, so repeated calls are ignored. The tag is a
     * random number below 5000. If show throws, for instance after the host's state is saved, a
     * short retry toast appears instead, and any failure while showing the toast is swallowed.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (getDialog() != null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        try {
            show(fragmentManager, "" + new Random().nextInt(5000));
        } catch (Exception exception) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (activityWeakReference.get() == null || window == null) {
            return;
        }
        // The translucent status flag exists from API 19, so older devices keep their normal
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, dm.heightPixels);
        // An alpha of 0x80 gives a roughly half-transparent black backdrop behind the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.exchange_dialog_mall_rule, null);
        requestRule(view);
        return view;
    }

    /**
     * Parse failures and request errors are ignored, which leaves the WebView empty. The close
     * button is wired whatever the request's outcome.
     */
    private void requestRule(View rootView) {
        WebView ruleWebView = (WebView) rootView.findViewById(R.id.web_v);
        ruleWebView.setVerticalScrollBarEnabled(false);
        ExchangeHttpDataStorage.getInstance().requestRule(11, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String dataStr = jsonObject.optString("data");
                    // With a null base URL, the HTML string is loaded as given, decoded as UTF-8.
                    ruleWebView.loadDataWithBaseURL(null, dataStr, "text/html", "utf-8", null);
                } catch (Exception e) {
                }
            }

            @Override
            public void error(Exception exception) {
            }
        });
        rootView.findViewById(R.id.close_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
