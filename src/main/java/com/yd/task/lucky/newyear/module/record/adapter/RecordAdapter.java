/*
 * Binds a list of order records to RecyclerView rows and picks each row's label text, colors,
 * enabled state and tap action from the record's numeric type and status codes. Data comes in
 * through addAllData and is emptied in place by clear; both redraw the list. Tapping an enabled
 * row can open the order screen, show a dialog with a copyable order number, or send an exchange
 * request. A successful exchange rewrites the record's status in place, redraws the list and, once
 * the result dialog closes, asks the owning RecordFragment to refresh. A row animates in only when
 * its position is higher than any position animated before.
 */
package com.yd.task.lucky.newyear.module.record.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.base.pojo.HelpPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.helper.LuckyNewYearHttpDataStorage;
import com.yd.task.lucky.newyear.module.dialog.ExchangeDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyExchangePoJo;
import com.yd.task.lucky.newyear.module.record.adapter.holder.RecordViewHolder;
import com.yd.task.lucky.newyear.module.record.fragment.RecordFragment;
import com.yd.task.lucky.newyear.pojo.profile.order.OrderPoJo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

    /**
     * Starts null. The first non-null list given to addAllData is kept by reference, and later
     * lists are appended to it, so the caller and this adapter share one list.
     */
    private List<OrderPoJo> orderPoJos;
    /**
     * Passed to Navigator when opening the order screen, and cast to RecordFragment to ask for a
     * refresh after the exchange dialog closes.
     */
    private final Fragment fragment;
    /**
     * Highest position animated so far. It starts at 0 and only grows, and clear does not reset
     * it, so rows at or below it bind without animation.
     */
    private int lastPosition;

    public RecordAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Holders are recycled, so any property a branch below leaves untouched keeps the value
        // set by the record last bound to this holder.
        OrderPoJo orderPoJo = orderPoJos.get(position);
        // An empty icon hides the image, but loadImage is still called with that value.
        holder.picImageView.setVisibility(TextUtils.isEmpty(orderPoJo.icon) ? View.GONE : View.VISIBLE);
        ImageLoadManager.getInstance().loadImage(orderPoJo.icon, holder.picImageView);
        String content = orderPoJo.name;
        String status = "";
        // Type 2 adds a count to the name and hides the status label; for example name "Coin" with
        // num 5 shows "Coin ×5".
        if (orderPoJo.type == 2) {
            content = orderPoJo.name + " ×" + orderPoJo.num;
            holder.itemView.setEnabled(false);
            holder.orderStatusTextView.setEnabled(false);
            holder.orderStatusTextView.setVisibility(View.GONE);
        } else if (orderPoJo.type == 4) {
            if (orderPoJo.status == -2) {
                holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);
                holder.orderStatusTextView.setTextColor(Color.WHITE);
                holder.itemView.setEnabled(true);
                holder.orderStatusTextView.setEnabled(true);
                status = "去兑换 ＞";
            } else if (orderPoJo.status == 0) {
                holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);
                holder.orderStatusTextView.setTextColor(Color.WHITE);
                holder.itemView.setEnabled(true);
                holder.orderStatusTextView.setEnabled(true);
                status = "填写收货信息 ＞";
            } else if (orderPoJo.status == 1) {
                holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);
                holder.orderStatusTextView.setTextColor(Color.WHITE);
                holder.itemView.setEnabled(false);
                holder.orderStatusTextView.setEnabled(false);
                status = "待发货";
            } else if (orderPoJo.status == 2) {
                // Status 2 without an orderId shows a red "in delivery" badge and leaves the
                // enabled flags as they were. With an orderId the badge offers to show the order
                // number, which matches the click handler returning early when orderId is empty.
                if (TextUtils.isEmpty(orderPoJo.orderId)) {
                    holder.orderStatusTextView.setTextColor(Color.WHITE);
                    holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_red);
                    status = "订单配送中";
                } else {
                    holder.itemView.setEnabled(true);
                    holder.orderStatusTextView.setEnabled(true);
                    holder.orderStatusTextView.setTextColor(Color.WHITE);
                    holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);

                    status = "查看订单号 ＞";
                }
            }
            // Only the four handled statuses get the text, the visible label and the 10dp/2dp
            // badge padding; any other type-4 status hides the label.
            if (orderPoJo.status == 1 || orderPoJo.status == 2 || orderPoJo.status == 0 || orderPoJo.status == -2) {
                holder.orderStatusTextView.setText(status);
                holder.orderStatusTextView.setVisibility(View.VISIBLE);
                int dp10 = DensityUtils.dip2px(10);
                int dp2 = DensityUtils.dip2px(2);
                holder.orderStatusTextView.setPadding(dp10, dp2, dp10, dp2);
            } else {
                holder.orderStatusTextView.setVisibility(View.GONE);
            }
        } else if (orderPoJo.type == 3 || orderPoJo.type == 1 || orderPoJo.type == 7) {
            holder.itemView.setEnabled(false);
            holder.orderStatusTextView.setEnabled(false);
            holder.orderStatusTextView.setBackgroundColor(Color.TRANSPARENT);
            holder.orderStatusTextView.setTextColor(Color.parseColor("#F7B500"));
            holder.orderStatusTextView.setText(String.format("+ %s", orderPoJo.num));
            holder.orderStatusTextView.setPadding(0, 0, 0, 0);
            holder.orderStatusTextView.setVisibility(View.VISIBLE);
            // For type 3, status -2 turns the amount into a tappable exchange badge and -1 into a
            // disabled "exchanged" badge. Any other status hides the label, including the "+ num"
            // set above.
            if (orderPoJo.type == 3) {
                if (orderPoJo.status == -2) {
                    holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);
                    holder.orderStatusTextView.setTextColor(Color.WHITE);
                    holder.itemView.setEnabled(true);
                    holder.orderStatusTextView.setEnabled(true);
                    status = "去兑换 ＞";
                } else if (orderPoJo.status == -1) {
                    holder.orderStatusTextView.setBackgroundResource(R.drawable.lucky_order_status_yellow);
                    holder.orderStatusTextView.setTextColor(Color.WHITE);
                    holder.itemView.setEnabled(false);
                    holder.orderStatusTextView.setEnabled(false);
                    status = "已兑换";
                }
                if (orderPoJo.status == -2 || orderPoJo.status == -1) {
                    holder.orderStatusTextView.setText(status);
                    holder.orderStatusTextView.setVisibility(View.VISIBLE);
                    int dp10 = DensityUtils.dip2px(10);
                    int dp2 = DensityUtils.dip2px(2);
                    holder.orderStatusTextView.setPadding(dp10, dp2, dp10, dp2);
                } else {
                    holder.orderStatusTextView.setVisibility(View.GONE);
                }
            }
        }
        holder.nameTextView.setText(content);
        holder.timeTextView.setText(orderPoJo.createTime);
        // The listener captures this record. A disabled itemView delivers no clicks, so the
        // enabled flags set above decide which rows react.
        holder.itemView.setOnClickListener(clickListener(orderPoJo));
        setAnimation(holder.itemView, position);
    }

    /**
     * Dispatch uses only the status, not the type. Status 0 opens the order screen with
     * productPoJo, 2 with an orderId shows the copy dialog, and -2 requests an exchange; every
     * other status does nothing.
     */
    private View.OnClickListener clickListener(OrderPoJo orderPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (orderPoJo.status == 0) {
                    Navigator.getInstance().navigateToOrderActivity(fragment, orderPoJo.productPoJo);
                } else if (orderPoJo.status == 2) {
                    if (TextUtils.isEmpty(orderPoJo.orderId)) {
                        return;
                    }
                    // The dialog shows the order id followed by the express text, but its submit
                    // button copies only orderId to the clipboard before dismissing.
                    final TipDialogFragment tipDialogFragment = new TipDialogFragment();
                    HelpPoJo helpPoJo = new HelpPoJo();
                    helpPoJo.button = "复制";
                    helpPoJo.title = "订单号";
                    helpPoJo.desc = orderPoJo.orderId + " " + orderPoJo.express;
                    tipDialogFragment.setOnSubmitClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("playerId", orderPoJo.orderId);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clipData);
                            }
                            tipDialogFragment.dismiss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    // The HelpPoJo reaches the dialog in this Bundle under this exact key.
                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                    // The row's context is cast to FragmentActivity to reach its support fragment
                    // manager.
                    tipDialogFragment.showDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), bundle);
                } else if (orderPoJo.status == -2) {
                    // The row stays disabled while the request runs, to block repeat taps; both
                    // callbacks re-enable it.
                    view.setEnabled(false);
                    LuckyNewYearHttpDataStorage.getInstance().requestExchange(orderPoJo.productId, orderPoJo.productPoJo.stage, new LuckyNewYearHttpDataStorage.OnHttpDataListener<String>() {
                        @Override
                        public void resort(String s) {
                            view.setEnabled(true);
                            // On success the record is changed in place: type 3 moves to -1
                            // (exchanged) and every other type moves to 0 (enter shipping info).
                            // The whole list is then redrawn so the badge follows the new status.
                            if (orderPoJo.type == 3) {
                                orderPoJo.status = -1;
                            } else {
                                orderPoJo.status = 0;
                            }
                            notifyDataSetChanged();
                            LuckyExchangePoJo luckyExchangePoJo = new LuckyExchangePoJo();
                            try {
                                // The response text is parsed as JSON and its "data" string
                                // becomes the dialog tip. If parsing throws, the tip keeps its
                                // default and the dialog still shows.
                                JSONObject jsonObject = new JSONObject(s);
                                luckyExchangePoJo.tip = jsonObject.optString("data");
                            } catch (Exception e) {
                            }
                            ExchangeDialogFragment dialog = new ExchangeDialogFragment();
                            dialog.showDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), luckyExchangePoJo);
                            dialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                                @Override
                                public void dismiss() {
                                    // After the dialog is dismissed, the list is redrawn and the
                                    // host RecordFragment is asked to refresh.
                                    notifyDataSetChanged();
                                    if (fragment != null) {
                                        ((RecordFragment) fragment).sendRefresh();
                                    }
                                }
                            });
                        }

                        @Override
                        public void error(Exception e) {
                            view.setEnabled(true);
                        }
                    });
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A list that is still null counts as empty.
        return orderPoJos == null ? 0 : orderPoJos.size();
    }

    /**
     * A null input is ignored. The first list becomes the backing list itself, and later ones are
     * appended.
     */
    public void addAllData(List<OrderPoJo> list) {
        if (list == null) {
            return;
        }
        if (orderPoJos == null) {
            orderPoJos = list;
        } else {
            orderPoJos.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * This is synchronized around lastPosition. For example, binding positions 0, 1 and 2 animates
     * only 1 and 2, and scrolling back to 1 does not animate it again.
     */
    private synchronized void setAnimation(View viewToAnimate, int position) {
        LogUtil.printE(position + " : " + lastPosition);
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.lucky_list_item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Empties the shared list in place; it does nothing before the first addAllData.
     */
    public void clear() {
        if (orderPoJos != null) {
            orderPoJos.clear();
            notifyDataSetChanged();
        }
    }
}
