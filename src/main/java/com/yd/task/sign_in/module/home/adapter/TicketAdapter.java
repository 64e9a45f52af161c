/*
 * Binds PrizeTicketPoJo entries to prize ticket rows, showing each ticket's icon, name and number.
 * setData replaces the list and refreshes every row, and the count stays zero while no list is
 * set.
 */
package com.yd.task.sign_in.module.home.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.util.image.ImageLoadManager;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.module.home.holder.TicketHolder;
import com.yd.task.sign_in.module.home.pojo.PrizeTicketPoJo;

import java.util.List;

public class TicketAdapter extends SignInBaseAdapter<TicketHolder> {

    private List<PrizeTicketPoJo> prizeTicketPoJos;

    @Override
    public TicketHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_home_ticket, parent, false);
        return new TicketHolder(itemView);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull TicketHolder holder, int position) {

        PrizeTicketPoJo prizeTicketPoJo = prizeTicketPoJos.get(position);
        String listIconUrl = prizeTicketPoJo.icon;
        if (!TextUtils.isEmpty(listIconUrl)) {
            ImageLoadManager.getInstance().loadImage(listIconUrl, holder.iconImageView);
        }

        String title = prizeTicketPoJo.name;
        // The ticket count becomes the button's label, converted to text by string concatenation.
        String text = prizeTicketPoJo.number + "";
        holder.titleTextView.setText(title);
        holder.submitButton.setText(text);
    }

    @Override
    public int getSimpleItemCount() {
        if (prizeTicketPoJos == null) {
            return 0;
        }
        return prizeTicketPoJos.size();
    }

    /**
     * The list is stored by reference, so later changes to it appear only after another notify
     * call.
     */
    public void setData(List<PrizeTicketPoJo> prizeTicketPoJos) {
        this.prizeTicketPoJos = prizeTicketPoJos;
        notifyDataSetChanged();
    }
}
