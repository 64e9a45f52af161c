/*
 * Shows a draw's result from the serialized LuckyDialogPoJo. The title is set here, and the prize
 * section is handed to a ProductViewHolder bound to the dialog's root view. Dismissing the dialog
 * destroys the holder first, so whatever it runs stops with the dialog.
 */
package com.yd.task.lucky.newyear.module.dialog;

import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.holder.ProductViewHolder;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;

/**
 * A draw's result: the title and the prize section (name, picture, pieces collected, tip and the
 * pulsing button that closes it).
 */
public class LuckyDialogFragment extends BaseDialogFragment<LuckyDialogPoJo> {

    /**
     * Kept so dismiss can destroy it; it stays null if dismiss comes before initData.
     */
    private ProductViewHolder productViewHolder;

    @Override
    protected int getRootLayoutId() {
        return R.layout.lucky_dialog;
    }

    @Override
    protected void initData() {
        LuckyDialogPoJo luckyDialogPoJo = getBundleSerializable();
        ((TextView) findViewById(R.id.title_tv)).setText(luckyDialogPoJo.title);
        findViewById(R.id.close_iv).setOnClickListener(onDismissClickListener());
        // Any view's getRootView gives the inflated layout, which the holder searches for its own
        // views.
        productViewHolder = new ProductViewHolder(findViewById(R.id.title_tv).getRootView());
        productViewHolder.setData(luckyDialogPoJo, onDismissClickListener());
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that comes before initData has run.
        if (productViewHolder != null) {
            productViewHolder.destroy();
        }
        super.dismiss();
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        // A touch outside does not close it, so the result is not lost by a stray tap, but the
        // back key still does.
        return false;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }
}
