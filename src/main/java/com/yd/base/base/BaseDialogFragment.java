/*
 * Dialog base that carries one Serializable argument of type T. showDialog stores the argument in
 * the fragment's arguments and shows the fragment. onCreateView inflates the subclass layout and
 * dismisses the dialog when the argument is missing; otherwise it calls initData. onStart makes
 * the window background transparent and applies the subclass cancel rules. dismiss stops the shake
 * animation and notifies the listener before the platform dismissal runs.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.yd.base.util.log.LogUtil;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialogFragment<T extends Serializable> extends DialogFragment {
    /**
     * Root view set in onCreateView. Until then findViewById returns null, and getShakeAnimation
     * needs it to get a context.
     */
    private View view;
    private OnDismissListener onDismissListener;
    private Animation shakeAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the dialog is built with no title bar and the Holo light min-width
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    public void showDialog(FragmentManager fragmentManager, T serializable) {
        // A dialog that already exists makes this a no-op, so calling it again on a shown instance
        // does nothing.
        if (getDialog() != null || fragmentManager == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("xzDJ82iMCrP&]H", serializable);
        setArguments(data);
        try {
            // The tag is a random number from 0 to 4999 as text, for example "1234". If show
            // throws, the user sees a short retry toast instead of a crash, and any failure while
            // showing the toast is ignored.
            show(fragmentManager, "" + new Random().nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (null == dialogWindow) {
            return;
        }
        // A fully transparent background, so only what the inflated layout draws is visible around
        // the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside());
        getDialog().setCancelable(cancelable());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), getRootLayoutId(), null);
        // Without the argument the dialog dismisses itself and returns the default view, so
        // initData never runs with a null T.
        if (getBundleSerializable() == null) {
            LogUtil.printE("T is NullException");
            dismiss();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        initData();
        return view;
    }

    public T getBundleSerializable() {
        if (getArguments() == null)
            return null;
        if (getArguments().getSerializable("xzDJ82iMCrP&]H") == null)
            return null;
        // Unchecked cast: the value is taken to be T because showDialog is where it is stored.
        return (T) getArguments().getSerializable("xzDJ82iMCrP&]H");
    }

    /**
     * 获取根布局中的子控件
     */
    public View findViewById(int id) {
        if (view == null)
            return null;
        return view.findViewById(id);
    }

    @Override
    public void dismiss() {
        // The shake animation repeats forever, so it is cancelled here. The listener then hears of
        // the dismissal before super.dismiss removes the fragment.
        if (shakeAnimation != null)
            shakeAnimation.cancel();
        if (onDismissListener != null)
            onDismissListener.dismiss();
        super.dismiss();
    }

    protected abstract int getRootLayoutId();

    protected abstract boolean canceledOnTouchOutside();

    protected abstract boolean cancelable();

    protected abstract void initData();

    public View.OnClickListener onDismissClickListener() {

        // Routes the click through this class's dismiss, so close buttons still get the animation
        // cleanup and the listener call.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public Animation getShakeAnimation() {
        if (shakeAnimation == null) {
            // Built once and cached. It repeats without end and waits 2000 ms before starting. It
            // must be called after onCreateView, because it reads the context from the root view.
            shakeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.yd_base_shake_button);
            shakeAnimation.setRepeatCount(Animation.INFINITE);
            shakeAnimation.setStartOffset(2000);
        }
        return shakeAnimation;
    }
}
