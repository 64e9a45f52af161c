/*
 * Shows a help dialog during idiom answering. Its content comes from an EventSuccessPoJo that is
 * stored in the argument bundle under a fixed key. checkoutDialogType reads that key and sets
 * DIALOG_STATE, and loadData then fills the title and tip only in the help state. onStart sizes
 * the window to five-sixths of the screen width and makes its background transparent. It also
 * makes the dialog non-cancelable, so only the agree button, tagged for dismissal and handled in
 * onClick, closes it.
 */
package com.yd.task.sign_in.module.idiom.dialog;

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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.idiom.pojo.EventSuccessPoJo;

import java.lang.ref.WeakReference;

/**
 * 答题时用户帮助和提示
 */
public class HDHintDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag placed on views that should close the dialog; onClick matches on it.
     */
    private static final int CLICK_TAG_DISMISS = 673812;

    /**
     * Stays 0 unless checkoutDialogType finds the help entry, and loadData fills views only in the
     * help state.
     */
    private int DIALOG_STATE = 0;
    private static final int TYPE_IDIOM_HELP = 729834;

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Shows the dialog only when none is attached yet, so repeated calls do not stack copies.
        if (getDialog() == null) {
            setArguments(bundle);
            show(fragmentManager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the fragment is detached, getActivity() is null and the method returns early below.
        WeakReference<FragmentActivity> reference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        // Without a live activity or a window, nothing can be sized, so the default layout is
        // kept.
        if (reference.get() == null || window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Display display = reference.get().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Leaves one sixth of the screen width as margin; e.g. 1080 px wide gives 1080 - 180 = 900
        // px.
        int width = displayMetrics.widthPixels - displayMetrics.widthPixels / 6;
        window.setLayout(width, window.getAttributes().height);
        // A transparent window background lets the layout's own background and shape show.
        ColorDrawable transparent = new ColorDrawable(Color.parseColor("#00000000"));
        window.setBackgroundDrawable(transparent);
        // Back presses and outside touches are ignored, so the dismiss-tagged button is the only
        // way out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sign_in_dialog_hint, container, false);
        Bundle arguments = getArguments();
        // With no arguments the bare layout is shown, with no title or tip filled in.
        if (arguments == null) {
            return inflate;
        }

        EventSuccessPoJo eventSuccessPoJo = checkoutDialogType(arguments);
        // The bundle lacks the help entry, so the dialog closes instead of showing empty content.
        if (eventSuccessPoJo == null) {
            dismiss();
            return inflate;
        }

        loadData(inflate, eventSuccessPoJo);
        return inflate;
    }

    private void loadData(View inflate, EventSuccessPoJo eventSuccessPoJo) {
        TextView titleTextView = inflate.findViewById(R.id.title_tv);
        if (DIALOG_STATE == TYPE_IDIOM_HELP) {
            TextView helpTextView = inflate.findViewById(R.id.help_tv);
            View agreeButton = inflate.findViewById(R.id.agree_btn);
            initDismissView(agreeButton);

            // The agree button is wired before this null check, so the dialog can still be closed.
            if (eventSuccessPoJo == null) {
                return;
            }

            String helpContent = eventSuccessPoJo.tip;
            String title = eventSuccessPoJo.title;
            if (title != null) {
                titleTextView.setText(title);
            }
            // An empty tip leaves whatever text the layout already holds in the help view.
            if (TextUtils.isEmpty(helpContent)) {
                return;
            }
            helpTextView.setText(helpContent);
        }
    }

    /**
     * set of initialized buttons to close dialog boxes
     *
     * @param dismissView view
     */
    private void initDismissView(View dismissView) {
        dismissView.setTag(CLICK_TAG_DISMISS);
        dismissView.setOnClickListener(this);
    }

    private EventSuccessPoJo checkoutDialogType(Bundle arguments) {
        EventSuccessPoJo eventSuccessPoJo = null;
        // The key is checked first, so getSerializable runs only when the entry exists.
        if (arguments.containsKey("LJc&mJ$QKCJB89")) {
            eventSuccessPoJo = (EventSuccessPoJo) arguments.getSerializable("LJc&mJ$QKCJB89");
            DIALOG_STATE = TYPE_IDIOM_HELP;
        }
        return eventSuccessPoJo;
    }

    @Override
    public void onClick(View view) {
        // Only views registered through initDismissView get this listener, so the tag is always
        // the int set there.
        int tag = (int) view.getTag();
        switch (tag) {
            case CLICK_TAG_DISMISS:
                dismiss();
                break;
        }
    }
}
