package com.yd.activity.dialog;

/**
 * The older screens' native-ad dialog: the luck module's.
 */
public class NativeDialogFragment extends com.yd.task.simple.luck.module.dialog.LuckNativeDialogFragment {
}
