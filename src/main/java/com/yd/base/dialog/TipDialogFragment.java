package com.yd.base.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.cpc.R;
import com.yd.task.cpc.dialog.DeepDialogFragment;

/**
 * A tip (HelpPoJo: title, text, button) over the screen: the deep-link module's dialog, whose
 * button may do the caller's action instead of closing it.
 */
public class TipDialogFragment extends DeepDialogFragment {

    private View.OnClickListener onSubmitClickListener;

    public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (onSubmitClickListener != null) {
            view.findViewById(R.id.btn_submit).setOnClickListener(onSubmitClickListener);
        }
        return view;
    }
}
