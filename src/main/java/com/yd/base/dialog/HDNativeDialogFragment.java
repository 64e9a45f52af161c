package com.yd.base.dialog;

import com.yd.task.simple.luck.module.dialog.LuckNativeDialogFragment;

/**
 * The native (or native template) ad pop-up: the luck module's ad dialog.
 */
public class HDNativeDialogFragment extends LuckNativeDialogFragment {
}
