/*
 * Inflates a product section from a ViewStub inside a dialog layout, keeps its views, and fills
 * them from a LuckyDialogPoJo's product. The constructor needs a layout that still holds the
 * product_vs stub, because inflate replaces the stub, and it starts an endless animation on the
 * submit button. setData binds name, image, progress and tip and attaches the click listener.
 * destroy cancels the animation and drops the reference.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

public class ProductViewHolder {
    public final TextView nameTextView;
    public final ImageView productImageView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView tipsTextView;
    public final Button submitButton;
    public Animation shake;

    public ProductViewHolder(View layoutView) {
        ViewStub viewStub = layoutView.findViewById(R.id.product_vs);
        // A stub can be inflated only once, so a second holder built on the same layout would fail
        // because the stub has already left the hierarchy.
        viewStub.inflate();
        nameTextView = layoutView.findViewById(R.id.name_tv);
        productImageView = layoutView.findViewById(R.id.image_iv);
        progressBar = layoutView.findViewById(R.id.progress_pb);
        progressTextView = layoutView.findViewById(R.id.progress_tv);
        tipsTextView = layoutView.findViewById(R.id.tips_tv);
        submitButton = layoutView.findViewById(R.id.submit_btn);
        shake = AnimationUtils.loadAnimation(layoutView.getContext(), R.anim.lucky_anim_scale);
        // Infinite repeats in reverse mode play the scale forward and then backward as a
        // continuous pulse until destroy cancels it.
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        submitButton.startAnimation(shake);
    }

    public void setData(LuckyDialogPoJo luckyDialogPoJo, View.OnClickListener submitOnClickListener) {
        ProductPoJo productPoJo = luckyDialogPoJo.productPoJo;
        // With no product nothing is bound and the submit listener is never attached.
        if (productPoJo == null) {
            return;
        }
        int getNumber = productPoJo.getNumber;
        int totalNumber = productPoJo.totalNumber;
        nameTextView.setText(" " + productPoJo.name + " ");
        ImageLoadManager.getInstance().loadImage(productPoJo.url, productImageView);
        // A zero total is not a usable maximum, so the bar is hidden instead; with 3 of 10, max
        // becomes 10, progress 3 and the text " 3/10 ".
        if (totalNumber != 0) {
            progressBar.setMax(totalNumber);
            progressBar.setProgress(getNumber);
            progressTextView.setText(String.format(" %s/%s ", getNumber, totalNumber));
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // String concatenation turns a null tip into the literal text null rather than throwing.
        tipsTextView.setText("" + luckyDialogPoJo.tip);
        submitButton.setOnClickListener(submitOnClickListener);
        // Product type 8 replaces the button label; for any other type the label from the layout
        // stays.
        if (luckyDialogPoJo.productPoJo.type == 8) {
            submitButton.setText("点击去使用");
        }
    }

    public void destroy() {
        // The null check makes any call after the first do nothing, and clearing the field
        // releases the animation.
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
