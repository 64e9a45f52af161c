/*
 * Shows a hint dialog whose title and help text come from an EventSuccessPoJo serialized into the
 * arguments under one fixed key. showDialog stores the arguments and shows the fragment.
 * onCreateView reads the arguments, records the dialog type in DIALOG_STATE and fills the views.
 * onStart sizes the window to five sixths of the screen width and makes it non-cancelable. Once
 * the views are filled, the agree button is the way out, because its tag routes its click to
 * dismiss.
 */
package com.yd.task.simple.luck.module.idiom.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.idiom.pojo.EventSuccessPoJo;

import java.lang.ref.WeakReference;

public class HDHintDialogFragment extends DialogFragment implements View.OnClickListener {
        /**
         * Stored as the dismiss button's view tag, and onClick switches on it.
         */
        private static final int CLICK_TAG_DISMISS = 673812;
        /**
         * The value DIALOG_STATE takes when the arguments carry the help payload, and loadData
         * fills the views only in this state.
         */
        private static final int TYPE_IDIOM_HELP = 729834;

        private int DIALOG_STATE = 0;//0不做处理,其他处理

        public void showDialog(FragmentManager manager, Bundle arguments) {
                // A non-null dialog means this instance already has one, so a repeated call does
                // nothing.
                if (getDialog() == null) {
                        setArguments(arguments);
                        show(manager, "@!#$%^&*");
                }
        }

        @Override
        public void onStart() {
                super.onStart();
                DisplayMetrics dm = new DisplayMetrics();
                WeakReference<FragmentActivity> reference = new WeakReference<>(getActivity());
                Window window = getDialog().getWindow();

                if (reference.get() == null) {
                        return;
                }

                if (window == null) {
                        return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                        window.addFlags(flag);
                }
                reference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // Integer division removes a sixth: a 1080-pixel-wide screen gives 1080 - 180 =
                // 900.
                width -= width / 6;
                window.setLayout(width, window.getAttributes().height);
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                // Both outside touches and the back key are prevented from cancelling the dialog.
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View root = LayoutInflater.from(getContext()).inflate(R.layout.luck_dialog_hint, container, false);

                Bundle bundle = getArguments();
                // With no arguments, the layout is returned unfilled and the dialog stays open.
                if (bundle == null) {
                        return root;
                }

                EventSuccessPoJo choiceMenuPoJo = checkoutDialogType(bundle);
                if (choiceMenuPoJo == null) {
                        // Arguments that lack the payload, or that hold a null value under its
                        // key, close the dialog at once.
                        dismiss();
                        return root;
                }
                loadData(root, choiceMenuPoJo);

                return root;
        }

        private void loadData(View root, EventSuccessPoJo tip) {
                TextView titleTextView = root.findViewById(R.id.title_tv);
                // Filling happens only for the help type, which checkoutDialogType sets.
                if (DIALOG_STATE != TYPE_IDIOM_HELP) return;

                TextView helpTextView = root.findViewById(R.id.help_tv);
                View dismissButton = root.findViewById(R.id.agree_btn);

                initDismissView(dismissButton);

                if (tip == null) {
                        return;
                }
                String help = tip.tip;
                String title = tip.title;

                // A null title keeps the layout's own title, and an empty help string keeps the
                // layout's own help text.
                if (title != null) {
                        titleTextView.setText(title);
                }
                if (TextUtils.isEmpty(help)) {
                        return;
                }
                helpTextView.setText(help);
        }

        private void initDismissView(View dismissView) {
                dismissView.setTag(CLICK_TAG_DISMISS);
                dismissView.setOnClickListener(this);
        }

        private EventSuccessPoJo checkoutDialogType(Bundle bundle) {
                EventSuccessPoJo eventSuccessPoJo;
                // The presence of the key, not its value, selects the help type, so DIALOG_STATE
                // is set even when the stored value is null.
                if (bundle.containsKey("LJc&mJ$QKCJB89")) {
                        eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("LJc&mJ$QKCJB89");
                        DIALOG_STATE = TYPE_IDIOM_HELP;
                } else {
                        eventSuccessPoJo = null;
                }
                return eventSuccessPoJo;
        }

        @Override
        public void onClick(View v) {
                // Unboxes the Integer tag. This listener is registered only by initDismissView,
                // which first sets CLICK_TAG_DISMISS as the tag, so every click that reaches here
                // carries that tag.
                int tag = (int) v.getTag();

                switch (tag) {
                        case CLICK_TAG_DISMISS: {
                                dismiss();
                                break;
                        }
                }
        }
}
