/*
 * Uses a bare ProgressBar as the dialog's whole content; the caller shows and dismisses it.
 */
package com.yd.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner over the current screen while a request runs.
 */
public class LoadDialogFragment extends Dialog {

    public LoadDialogFragment(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        if (getWindow() != null) {
            // A transparent window background removes the dialog frame, so only the spinner is
            // drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
