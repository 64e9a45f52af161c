/*
 * Runs a product exchange in one dialog. It first asks the user to confirm the cost, then reports
 * the exchange over HTTP. On success it either closes, opens the returned URL, or turns itself
 * into a display of the exchange code. The product and optional user info travel in the arguments,
 * and the right button carries the product as its tag. The isExchange flag stays false until a
 * success reply; it changes what both buttons do and is passed to the dismiss listener on each
 * dismiss.
 */
package com.yd.task.exchange.mall.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.LuckyTipPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.yd.task.exchange.mall.pojo.user.UserInfoPoJo;
import com.yd.task.manager.module.web.WebActivity;
import com.yd.task.manager.module.web.WebBarStylePoJo;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ExchangeTipDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleTextView;
    private TextView descTextView;
    private Button leftButton;
    private Button rightButton;
    /**
     * False until a reply with code 200 arrives. After that, the left button copies the code and
     * the right button opens the records list.
     */
    private boolean isExchange;
    private OnDismissListener onDismissListener;

    /**
     * Ignored when the dialog is already showing or the manager is null. With no user info in the
     * arguments, the exchange later builds one from the product's id and date id.
     */
    public void showDialog(FragmentManager fragmentManager, ProductPoJo productPoJo) {
        if (getDialog() != null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("xzDJ82iMCrP&]H", productPoJo);
        setArguments(bundle);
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

    /**
     * Adds user info under a second key. When that info is present, a successful exchange simply
     * closes the dialog.
     */
    public void showDialog(FragmentManager fragmentManager, ProductPoJo productPoJo, UserInfoPoJo userInfoPoJo) {
        if (getDialog() != null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("xzDJ82iMCrP&]H", productPoJo);
        bundle.putSerializable("aBc3pUa]z8#cqQ", userInfoPoJo);
        setArguments(bundle);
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
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, dm.heightPixels);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Back and outside touches are disabled, so the user can leave only through the buttons,
        // which go through the overriding dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.exchange_dialog_tip, null);
        loadData(view);
        return view;
    }

    /**
     * Without arguments or a product, the dialog dismisses at once, which still notifies the
     * listener with false.
     */
    private void loadData(View rootView) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            dismiss();
            return;
        }
        ProductPoJo productPoJo = (ProductPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        if (null == productPoJo) {
            dismiss();
            return;
        }
        // Reset each time the view is created, so a recreated view starts again at the
        // confirmation step.
        isExchange = false;
        titleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        descTextView = (TextView) rootView.findViewById(R.id.desc_tv);
        leftButton = (Button) rootView.findViewById(R.id.left_btn);
        rightButton = (Button) rootView.findViewById(R.id.right_btn);
        titleTextView.setText("确定要兑换么？");
        descTextView.setText(String.format("该商品消耗%s", productPoJo.getCurrencyStr()));
        leftButton.setText("取消");
        rightButton.setText("确定");
        // rightButtonClick reads the product back from this tag.
        rightButton.setTag(productPoJo);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            leftButtonClick(view);
        } else if (view == rightButton) {
            rightButtonClick(view);
        }
    }

    /**
     * After success, the left button's tag holds the exchange code, set when the code is shown,
     * and it is copied to the clipboard before closing. Before success, this button is a plain
     * cancel.
     */
    private void leftButtonClick(View view) {
        if (isExchange) {
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("playerId", (String) view.getTag());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
            }
        }
        dismiss();
    }

    private void rightButtonClick(View view) {
        ProductPoJo productPoJo = (ProductPoJo) view.getTag();
        // Disabled to block a second submit while the request is in flight; both callbacks enable
        // it again.
        view.setEnabled(false);
        if (isExchange) {
            Navigator.getInstance().navigateToMallRecordsListActivity(view.getContext());
            dismiss();
            return;
        }
        rightButton.setText("兑换中");
        // Uses the user info passed to showDialog if there is one. Otherwise it builds a minimal
        // one from the product's id and date id.
        UserInfoPoJo userInfoPoJo = null;
        if (getArguments() != null) {
            userInfoPoJo = (UserInfoPoJo) getArguments().getSerializable("aBc3pUa]z8#cqQ");
        }
        if (userInfoPoJo == null) {
            userInfoPoJo = new UserInfoPoJo();
            userInfoPoJo.setProductId(productPoJo.getId());
            userInfoPoJo.setDateId(productPoJo.getDateId());
        }
        ExchangeHttpDataStorage.getInstance().reportExchange(userInfoPoJo, new BaseHttpDataStorage.OnHttpDataListener<LuckyTipPoJo>() {
            @Override
            public void resort(LuckyTipPoJo data) {
                view.setEnabled(true);
                // Cancelled before the reply came: the dialog is gone, so it opens and reports
                // nothing more.
                if (!isAdded()) {
                    return;
                }
                // With caller-supplied user info, success just closes the dialog and reports true
                // through the listener.
                if (data.code == 200 && getArguments() != null
                        && getArguments().getSerializable("aBc3pUa]z8#cqQ") != null) {
                    isExchange = true;
                    dismiss();
                } else if (data.code == 200) {
                    isExchange = true;
                    // No exchange code means the reply points to a URL. If isBrowser is set, the
                    // URL opens in an external app in a new task; otherwise it opens in the in-app
                    // web page with a white bar and black icons. Either way the dialog then
                    // closes.
                    if (TextUtils.isEmpty(data.exchangeCode)) {
                        if (data.isBrowser) {
                            Uri uri = Uri.parse(data.url);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
                            webBarStylePoJo.backgroundColor = "#FFFFFF";
                            webBarStylePoJo.iconColor = "#000000";
                            WebActivity.launch(getActivity(), data.url, webBarStylePoJo);
                        }
                        dismiss();
                    } else {
                        // With a code, the dialog stays open as a result view: the title comes
                        // from the tip and the code is shown in bold. The left button copies the
                        // code through its tag, and the right button now opens the records list.
                        leftButton.setText("复制");
                        rightButton.setText("查看详情");
                        titleTextView.setText("" + data.tip);
                        descTextView.setText(String.format("兑换码: %s", data.exchangeCode));
                        leftButton.setTag(data.exchangeCode);
                        descTextView.getPaint().setFakeBoldText(true);
                    }
                } else {
                    // Any code other than 200 restores the right button's original confirm label
                    // so the user can try again.
                    rightButton.setText("确定");
                }
            }

            @Override
            public void error(Exception e) {
                view.setEnabled(true);
                rightButton.setText("确定");
            }
        });
    }

    public void setDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Notifies the listener before the framework dismissal, passing whether an exchange succeeded.
     */
    @Override
    public void dismiss() {
        if (onDismissListener != null) {
            onDismissListener.dismiss(isExchange);
        }
        super.dismiss();
    }

    public interface OnDismissListener {
        void dismiss(boolean isExchange);
    }

}
