/*
 * Binds a FooterPoJo to a row's footer text, applying visibility first and then text, colour and
 * size.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yd.base.pojo.FooterPoJo;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private final TextView footerTextView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        footerTextView = (TextView) itemView.findViewById(R.id.footer_tv);
    }

    public void setData(FooterPoJo footerPoJo) {
        // Only VISIBLE, GONE and INVISIBLE are applied. Any other value leaves visibility as it
        // was and styling continues. GONE or INVISIBLE return early, so the old text, colour and
        // size stay.
        if (footerPoJo.getVisibility() == View.VISIBLE || footerPoJo.getVisibility() == View.GONE || footerPoJo.getVisibility() == View.INVISIBLE) {
            footerTextView.setVisibility(footerPoJo.getVisibility());
            if (footerPoJo.getVisibility() != View.VISIBLE)
                return;
        }
        if (!TextUtils.isEmpty(footerPoJo.getText()))
            footerTextView.setText(footerPoJo.getText());
        // Color.parseColor throws on text it cannot read as a colour, such as "blue1".
        if (!TextUtils.isEmpty(footerPoJo.getColor()))
            footerTextView.setTextColor(Color.parseColor(footerPoJo.getColor()));
        // A size of zero or less keeps the current size. A positive size is passed to setTextSize
        // as is.
        if (footerPoJo.getTextSize() > 0)
            footerTextView.setTextSize(footerPoJo.getTextSize());

    }
}
