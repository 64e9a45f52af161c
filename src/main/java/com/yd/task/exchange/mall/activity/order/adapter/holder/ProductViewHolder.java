/*
 * Binds one exchange-mall order (ProductPoJo) to a list row. loadProductData reads the pay,
 * shipping and refund status codes and picks the status text, button labels and click handlers;
 * setData then fills the image, name and currency text. A pending order also gets a countdown
 * listener on the shared DataUtil time handler, and the holder keeps only its latest listener. The
 * cancel and refund buttons first ask for confirmation, then call ExchangeHttpDataStorage; on
 * success they change the order object and pass it to the adapter's OnRefreshListByObject so the
 * list redraws. Result, shipping and contact dialogs all share one lazily created
 * ExchangeHelpDialogFragment.
 */
package com.yd.task.exchange.mall.activity.order.adapter.holder;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.base.BaseActivity;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.DataUtil;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.OrderAdapter;
import com.yd.task.exchange.mall.dialog.ExchangeHelpDialogFragment;
import com.yd.task.exchange.mall.dialog.ExchangeTipCustomDialogFragment;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;
import com.yd.task.exchange.mall.pojo.dialog.DialogPoJo;
import com.yd.task.exchange.mall.pojo.dialog.TipDialogPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.lang.ref.WeakReference;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    private final TextView mOrderStatusTv;
    private final TextView mNumberTv;
    private final ImageView mPicIv;
    private final TextView mEffectiveDateTv;
    private final TextView mNameTv;
    private final TextView mIntegralTv;
    private final TextView mStatusTv;
    private final Button mUseBtn;
    private final Button mDetailBtn;
    /**
     * Kept so the next bind of a pending order can unregister it before adding a new one, leaving
     * at most one listener from this holder per pending rebind.
     */
    private DataUtil.TimeManagerHandler.OnTimeListener onTimeListener;
    /**
     * Created on first use by showHelpDialog and then reused; the copy buttons in the shipping and
     * contact dialogs dismiss this same instance.
     */
    private ExchangeHelpDialogFragment exchangeHelpDialogFragment;
    /**
     * Replaced on every setData. Request callbacks and the countdown's end read it when they fire,
     * so they report to the callback from the latest bind.
     */
    private OrderAdapter.OnRefreshListByObject onRefreshListByObject;

    /**
     * Looks up the row's views once; the item layout must contain all nine ids, because
     * findViewById returns null for a missing id and later calls would fail.
     */
    public ProductViewHolder(View itemView) {
        super(itemView);
        mOrderStatusTv = itemView.findViewById(R.id.order_status_tv);
        mNumberTv = itemView.findViewById(R.id.number_tv);
        mPicIv = itemView.findViewById(R.id.pic_iv);
        mEffectiveDateTv = itemView.findViewById(R.id.effective_date_tv);
        mNameTv = itemView.findViewById(R.id.name_tv);
        mIntegralTv = itemView.findViewById(R.id.integral_tv);
        mUseBtn = itemView.findViewById(R.id.use_btn);
        mDetailBtn = itemView.findViewById(R.id.detail_btn);
        mStatusTv = itemView.findViewById(R.id.status_tv);
    }

    /**
     * loadProductData runs first so that buttons and listeners are reset before the shared fields
     * are filled. The refresh listener must be non-null, because the countdown end and successful
     * requests call it without a check.
     */
    public void setData(ProductPoJo data, OrderAdapter.OnRefreshListByObject onRefreshListByObject) {
        this.onRefreshListByObject = onRefreshListByObject;
        loadProductData(data);

        ImageLoadManager.getInstance().loadImage(data.getPic(), mPicIv);
        mNameTv.setText(data.getName());
        // With "%s", a null currency string is shown as the text "null" rather than throwing.
        mIntegralTv.setText(String.format("%s", data.getCurrencyStr()));
    }

    private void loadProductData(ProductPoJo data) {
        // Every bind starts from the same state: use button hidden, detail button shown, both
        // click listeners cleared. A recycled row therefore drops its old order's handlers, and
        // only the branches below that set a listener add one back.
        mUseBtn.setVisibility(View.GONE);
        mDetailBtn.setVisibility(View.VISIBLE);

        // The tags let the cancel and refund flows read the order from the clicked button later,
        // and let the countdown check that the row still shows this order.
        mUseBtn.setTag(data);
        mDetailBtn.setTag(data);

        mDetailBtn.setOnClickListener(null);
        mUseBtn.setOnClickListener(null);

        // These defaults stay in any branch that does not replace them; for example, refund status
        // 2 keeps "交易关闭" as the status text while the button reads "审核中".
        String detailBtnText = "联系客服";
        String txt = "交易关闭";
        String useBtnText = "";
        //1:待支付 2:支付成功 3:支付关闭
        if (data.getPayStatus() == 1) {
            // The listener below filters callbacks on this same nonce string, which arrives as the
            // parameter.
            DataUtil.sendMessage(data.getTimeTm(), data.getNonceStr());
            // The label starts with the formatted initial time and is then overwritten on each
            // tick.
            detailBtnText = String.format("立即支付%s", DataUtil.formatTime(data.getTime()));
            // The listener of this row's previous order is removed, so a rebound row hears one.
            DataUtil.getTimeManagerHandler().removeOnTimeListener(onTimeListener);
            onTimeListener = new DataUtil.TimeManagerHandler.OnTimeListener() {
                @Override
                public void next(String parameter, String timeTxt, long time) {
                    // A tick for another order, or a tick after the row was rebound to a different
                    // object, is ignored. If the row was rebound to a non-pending order, this
                    // listener stays registered, and the tag identity check keeps it from
                    // overwriting the new order's button.
                    if (data.getNonceStr().equals(parameter) && mDetailBtn != null && mDetailBtn.getTag() == data) {
                        mDetailBtn.setText(String.format("立即支付%s", timeTxt));
                    }
                }

                @Override
                public void end(String parameter) {
                    if (data.getNonceStr().equals(parameter) && mDetailBtn != null) {
                        // The captured data is used so the status change lands on the order whose
                        // countdown ended, even if the row has since been rebound.
                        data.setPayStatus(3);
                        onRefreshListByObject.onRefreshListByObject(data);
                    }
                }
            };
            // Registered only after the previous listener was removed, so this row hears each tick
            // once.
            DataUtil.getTimeManagerHandler().setOnTimeListener(onTimeListener);
            txt = "待支付";
            useBtnText = "取消";
            mUseBtn.setVisibility(View.VISIBLE);
            // Only the nonce string is bound here; the order object itself is read from the
            // button's tag when the request is sent.
            mUseBtn.setOnClickListener(onCancelClickListener(data.getNonceStr()));
            mDetailBtn.setOnClickListener(onGoOrderDetailClickListener(data));
        } else if (data.getPayStatus() == 2) {
            //1:未发货 2:已发货
            if (data.getStatus() == 1) {
                //1:申请退款 2:审核中 3:已退款
                if (data.getRefundStatus() == 1) {
                    // Refund status 1 is the only refund state whose button starts a refund
                    // request.
                    mDetailBtn.setOnClickListener(onRefundClickListener(data.getNonceStr()));
                    detailBtnText = "申请退款";
                    txt = "已付款，未发货";
                } else if (data.getRefundStatus() == 2) {
                    detailBtnText = "审核中";
                } else if (data.getRefundStatus() == 3) {
                    detailBtnText = "已退款";
                } else if (data.getRefundStatus() == 4) {
                    // Refund status 4 keeps the default labels "联系客服" and "交易关闭" and opens the
                    // contact dialog.
                    mDetailBtn.setOnClickListener(onGoToHelpClickListener());
                } else {
                    // Any other refund value, for example 0, shows "待发货" with no click handler.
                    detailBtnText = "待发货";
                    txt = "已付款，未发货";
                }
            } else if (data.getStatus() == 2) {
                // A shipped order shows the order number and express text in a dialog.
                mDetailBtn.setOnClickListener(onGoToSeeOrderClickListener(data));
                txt = "已发货";
                detailBtnText = "查看订单";
            } else {
                // An unknown shipping status leaves both labels blank and the detail button with
                // no handler.
                detailBtnText = "";
                txt = "";
            }
        } else if (data.getPayStatus() == 4) {
            // Pay status 4 keeps the "联系客服" label but has a blank status text; tapping the button
            // opens the contact dialog.
            txt = "";
            mDetailBtn.setOnClickListener(onGoToHelpClickListener());
        } else {
            // Pay status 3 (closed) and any other value end here: blank labels, and a visible
            // detail button with no handler. A successful cancel, which sets pay status 3,
            // therefore rebinds into this branch.
            detailBtnText = "";
            txt = "";
        }

        mOrderStatusTv.setText(txt);
        mUseBtn.setText(useBtnText);
        mDetailBtn.setText(detailBtnText);

        mNumberTv.setText(String.format("数量%s", data.getNumber()));
        mStatusTv.setText(String.format("实付¥%s", data.getMoney()));

        mEffectiveDateTv.setText(String.format("订单时间: %s", data.getCreateTime()));

        // Name and image open product detail in every status, so they are set after the branch.
        mNameTv.setOnClickListener(onGoDetailClickListener(data));
        mPicIv.setOnClickListener(onGoDetailClickListener(data));
    }

    /**
     * Splits seconds into hours, minutes and seconds; 3725 gives hour 1, rest 125, minute 2 and 5
     * seconds, so "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00"; zero or negative
     * input returns "00:00:00". The format uses the default locale.
     */
    @SuppressLint("DefaultLocale")
    private String sumSecondToTime(int second) {
        if (second <= 0) {
            return "00:00:00";
        }
        int hour = second / 3600;
        int rest = second - hour * 3600;
        int minute = rest / 60;
        return String.format("%02d:%02d:%02d", hour, minute, rest - minute * 60);
    }

    /**
     * A single fragment instance is shown again with new content each time.
     */
    private void showHelpDialog(FragmentManager fragmentManager, DialogPoJo dialogPoJo) {
        if (exchangeHelpDialogFragment == null) {
            exchangeHelpDialogFragment = new ExchangeHelpDialogFragment();
        }
        exchangeHelpDialogFragment.showDialog(fragmentManager, dialogPoJo);
    }

    /**
     * Opens a confirmation dialog; the refund request is sent only from the right button, after
     * that dialog is dismissed.
     */
    private View.OnClickListener onRefundClickListener(final String nonceStr) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeTipCustomDialogFragment dialog = new ExchangeTipCustomDialogFragment();
                TipDialogPoJo dialogPoJo = new TipDialogPoJo();
                dialogPoJo.setTitle("说明");
                dialogPoJo.setDesc("申请退款提交后，客服1-3个工作日审核完成，请您关注订单状态");
                dialogPoJo.setLeftButtonValue("取消");
                dialogPoJo.setRightButtonValue("确定");
                dialogPoJo.setOnRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        dialog.dismiss();
                        // v is the detail button that was clicked, so the request reads the order
                        // from its tag when it is sent.
                        requestOrderRefund(nonceStr, v);
                    }
                });
                dialog.showDialog(((BaseActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
            }
        };
    }

    private void requestOrderRefund(final String nonceStr, final View view) {
        // The order is read from the tag before the asynchronous call, so a rebind during the
        // request does not change which order is updated.
        final ProductPoJo refundOrder = (ProductPoJo) view.getTag();
        ExchangeHttpDataStorage.getInstance().requestOrderRefund(nonceStr, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String obj) {
                // Any exception inside this block, including a failed JSON parse, shows the
                // generic server-error dialog instead.
                try {
                    String dialogDesc = "退款失败，请重试.";
                    BaseToGsonPoJo baseToGsonPoJo = GsonUtils.jsonToObject(obj, BaseToGsonPoJo.class);
                    // On code 200, refund status 2 makes the next bind show "审核中"; any other code
                    // keeps the failure text and leaves the order unchanged.
                    if (baseToGsonPoJo.getCode() == 200) {
                        ProductPoJo productPoJo = refundOrder;
                        productPoJo.setRefundStatus(2);
                        onRefreshListByObject.onRefreshListByObject(productPoJo);
                        dialogDesc = "退款审核中.";
                    }
                    // The clicked view's context is cast to BaseActivity, so the row must be
                    // hosted in a BaseActivity subclass.
                    WeakReference<BaseActivity> baseActivityReference = new WeakReference<>((BaseActivity) view.getContext());
                    baseActivityReference.get().hideProgressBar();
                    DialogPoJo dialogPoJo = new DialogPoJo();
                    dialogPoJo.setTitle("提示");
                    dialogPoJo.setDesc(dialogDesc);
                    dialogPoJo.setButtonValue("我知道了");
                    showHelpDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);
                } catch (Exception e) {
                    DialogPoJo dialogPoJo = new DialogPoJo();
                    dialogPoJo.setTitle("提示");
                    dialogPoJo.setDesc("服务器开一会小差～\n请稍后重试");
                    dialogPoJo.setButtonValue("我知道了");
                    showHelpDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);
                }
            }

            @Override
            public void error(Exception e) {
                // Same error handling as the cancel flow: hide the progress bar, show the
                // server-error dialog, then log the message.
                WeakReference<BaseActivity> baseActivityReference = new WeakReference<>((BaseActivity) view.getContext());
                baseActivityReference.get().hideProgressBar();
                DialogPoJo dialogPoJo = new DialogPoJo();
                dialogPoJo.setTitle("提示");
                dialogPoJo.setDesc("服务器开一会小差～\n请稍后重试");
                dialogPoJo.setButtonValue("我知道了");
                showHelpDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Same confirm-then-request pattern as the refund flow, asking whether to cancel the order.
     */
    private View.OnClickListener onCancelClickListener(final String nonceStr) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeTipCustomDialogFragment dialog = new ExchangeTipCustomDialogFragment();
                TipDialogPoJo dialogPoJo = new TipDialogPoJo();
                dialogPoJo.setTitle("提示");
                dialogPoJo.setDesc("确定要取消订单吗？");
                dialogPoJo.setLeftButtonValue("取消");
                dialogPoJo.setRightButtonValue("确定");
                dialogPoJo.setOnRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        dialog.dismiss();
                        requestCancelOrder(nonceStr, v);
                    }
                });
                dialog.showDialog(((BaseActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
            }
        };
    }

    private void requestCancelOrder(final String nonceStr, final View view) {
        final ProductPoJo cancelOrder = (ProductPoJo) view.getTag();
        WeakReference<BaseActivity> baseActivityReference = new WeakReference<>((BaseActivity) view.getContext());
        // Shown before the request; both the success and the error callback hide it again.
        baseActivityReference.get().showProgressBar(true);
        ExchangeHttpDataStorage.getInstance().requestOrderCancel(nonceStr, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String obj) {
                BaseToGsonPoJo baseToGsonPoJo = GsonUtils.jsonToObject(obj, BaseToGsonPoJo.class);
                String dialogDesc = "取消订单失败，请重试.";
                // Code 200 sets pay status 3, so the refreshed row shows blank labels; other codes
                // keep the failure text and leave the order unchanged.
                if (baseToGsonPoJo.getCode() == 200) {
                    ProductPoJo productPoJo = cancelOrder;
                    productPoJo.setPayStatus(3);
                    onRefreshListByObject.onRefreshListByObject(productPoJo);
                    dialogDesc = "订单取消成功.";
                }
                WeakReference<BaseActivity> baseActivityReference = new WeakReference<>((BaseActivity) view.getContext());
                baseActivityReference.get().hideProgressBar();
                DialogPoJo dialogPoJo = new DialogPoJo();
                dialogPoJo.setTitle("提示");
                dialogPoJo.setDesc(dialogDesc);
                dialogPoJo.setButtonValue("我知道了");
                showHelpDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);
            }

            @Override
            public void error(Exception e) {
                WeakReference<BaseActivity> baseActivityReference = new WeakReference<>((BaseActivity) view.getContext());
                baseActivityReference.get().hideProgressBar();
                DialogPoJo dialogPoJo = new DialogPoJo();
                dialogPoJo.setTitle("提示");
                dialogPoJo.setDesc("服务器开一会小差～\n请稍后重试");
                dialogPoJo.setButtonValue("我知道了");
                showHelpDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * The dialog shows the order id followed by the express text, but the copy button copies only
     * the order id.
     */
    private View.OnClickListener onGoToSeeOrderClickListener(final ProductPoJo data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPoJo dialogPoJo = new DialogPoJo();
                dialogPoJo.setTitle("订单号码");
                dialogPoJo.setDesc(String.format("%s %s", data.getOrderId(), data.getExpress()));
                dialogPoJo.setButtonValue("点击复制");
                dialogPoJo.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Service.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", data.getOrderId());
                        cm.setPrimaryClip(mClipData);
                        // Dismisses the shared fragment, which is the instance showHelpDialog just
                        // displayed.
                        exchangeHelpDialogFragment.dismiss();
                    }
                });
                showHelpDialog(((FragmentActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
            }
        };
    }

    private View.OnClickListener onGoToHelpClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DialogPoJo is made for each click and filled by whichever callback fires.
                final DialogPoJo dialogPoJo = new DialogPoJo();

                dialogPoJo.setTitle("客服联系方式");
                // The contact details are fetched again on every click rather than cached.
                ExchangeHttpDataStorage.getInstance().requestGetContact(new BaseHttpDataStorage.OnHttpDataListener<String>() {
                    @Override
                    public void resort(String obj) {
                        final BaseToGsonPoJo baseToGsonPoJo = GsonUtils.jsonToObject(obj, ConfigPoJo.class);

                        // The dialog shows the config's contact text, but the copy button below
                        // copies its number field.
                        dialogPoJo.setDesc(((ConfigPoJo) baseToGsonPoJo.getData()).getContact());
                        dialogPoJo.setButtonValue("点击复制");
                        dialogPoJo.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Service.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", ((ConfigPoJo) baseToGsonPoJo.getData()).getNumber());
                                cm.setPrimaryClip(mClipData);
                                exchangeHelpDialogFragment.dismiss();
                            }
                        });
                        showHelpDialog(((FragmentActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the same DialogPoJo gets the error text and a plain
                        // acknowledgement button.
                        dialogPoJo.setDesc("服务器开一会小差～\n请稍后重试");
                        dialogPoJo.setButtonValue("我知道了");
                        showHelpDialog(((FragmentActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
                    }
                });

            }
        };
    }

    private View.OnClickListener onGoDetailClickListener(final ProductPoJo data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the name and the image pass mPicIv as the view argument.
                Navigator.getInstance().navigateToMallDetailActivity(mPicIv, data);
            }
        };
    }

    private View.OnClickListener onGoOrderDetailClickListener(final ProductPoJo data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only for pending orders, where the detail button leads to the order page
                // instead of the product page.
                Navigator.getInstance().navigateToOrderActivity(mPicIv, data);
            }
        };
    }
}
