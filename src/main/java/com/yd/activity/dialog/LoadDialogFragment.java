/*
 * The newer loading dialog, built for the given activity.
 */
package com.yd.activity.dialog;

import android.app.Activity;

public class LoadDialogFragment extends com.yd.base.dialog.LoadDialogFragment {

    public LoadDialogFragment(Activity activity) {
        super(activity);
    }
}
