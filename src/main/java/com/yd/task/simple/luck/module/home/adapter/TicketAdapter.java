/*
 * Binds prize ticket entries into a RecyclerView through LuckBaseAdapter's onSimple hooks, showing
 * each ticket's icon, name and number. setData stores the caller's list and notifies the adapter,
 * and a null list counts as zero rows.
 */
package com.yd.task.simple.luck.module.home.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.util.image.ImageLoadManager;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.base.LuckBaseAdapter;
import com.yd.task.simple.luck.module.home.holder.TicketHolder;
import com.yd.task.simple.luck.module.home.pojo.PrizeTicketPoJo;

import java.util.List;

public class TicketAdapter extends LuckBaseAdapter<TicketHolder> {

    private List<PrizeTicketPoJo> prizeTicketPoJos;

    @Override
    public TicketHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.luck_item_home_ticket, parent, false);
        return new TicketHolder(view);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull TicketHolder holder, int position) {
        PrizeTicketPoJo prizeTicketPoJo = prizeTicketPoJos.get(position);

        String icon = prizeTicketPoJo.icon;
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadManager.getInstance().loadImage(icon, holder.iconImageView);
        }

        String title = prizeTicketPoJo.name;

        // Concatenating with an empty string turns the number into text for the button, so 5 shows
        // as "5".
        String number = "" + prizeTicketPoJo.number;

        holder.titleTextView.setText(title);
        holder.submitButton.setText(number);
    }

    @Override
    public int getSimpleItemCount() {
        if (prizeTicketPoJos == null) {
            return 0;
        }
        return prizeTicketPoJos.size();
    }

    public void setData(List<PrizeTicketPoJo> prizeTicketPoJos) {
        // Keeps the caller's list without copying it, then redraws all rows.
        this.prizeTicketPoJos = prizeTicketPoJos;
        notifyDataSetChanged();
    }

}
