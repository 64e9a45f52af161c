/*
 * Shows an order confirmation screen for an exchange-mall product and takes the user through to
 * payment. It reads the product from the launching intent, fills the contact fields from stored
 * values, then asks the server for the coupon, payment options, config and shipping-fee table and
 * renders them. The quantity buttons, the region picker and the coupon result all lead into
 * addressManager, which picks a freight fee from the region text and passes it to
 * totalPriceManager to rebuild the payable line. Several views also hold state through setTag: the
 * stock, the product, the fee list, the config, the coupon and the built order. On submit the form
 * is validated. For config type 14 a confirm dialog opens; otherwise the order is posted, the
 * decoded payment payload goes to WeChat or Alipay, and the result comes back as a local broadcast
 * that opens PayResultActivity.
 */
package com.yd.task.exchange.mall.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.YdEncryptUtil;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.YdRoundImageView;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.dialog.AddressDialogFragment;
import com.yd.task.exchange.mall.activity.order.pojo.AddressPoJo;
import com.yd.task.exchange.mall.dialog.ExchangeHelpDialogFragment;
import com.yd.task.exchange.mall.dialog.ExchangeTipDialogFragment;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;
import com.yd.task.exchange.mall.pojo.dialog.DialogPoJo;
import com.yd.task.exchange.mall.pojo.order.EntityOrderPoJo;
import com.yd.task.exchange.mall.pojo.order.OrderAddressPoJo;
import com.yd.task.exchange.mall.pojo.order.PayPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.yd.task.exchange.mall.pojo.user.UserInfoPoJo;
import com.yd.task.manager.module.pay.PayUtil;
import com.yd.task.manager.module.pay.broadcast.PaymentResult;
import com.yd.task.manager.module.pay.pojo.PayResultPoJo;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity implements ShowTabBarListener, View.OnClickListener {

    /**
     * 支付方式
     */
    private static final int WECHAT = 1; // 微信
    private static final int ALIPAY = 2; // 支付宝
    private ScrollView mContentSv;
    private FrameLayout mNameFl;
    private EditText mNameEt;
    private FrameLayout mPhoneFl;
    private EditText mPhoneEt;
    private FrameLayout mRegionFl;
    private TextView mRegionTv;
    private FrameLayout mAddressFl;
    private EditText mAddressEt;
    private TextView mTitleTv;
    private YdRoundImageView mPicIv;
    private TextView mNameTv;
    private TextView mIntegralTv;
    private TextView mInventoryTv;
    private ImageButton mDownIb;
    private TextView mNumberTv;
    private ImageButton mAddIb;
    private TextView mCurrencyNameTv;
    private TextView mCurrencyTv;
    private TextView mExplainTv;
    private TextView mLogisticsTv;
    private TextView mLogisticsStatusTv;
    private TextView mLogisticsDescTv;
    private TextView mCouponTitleTv;
    private RelativeLayout mCouponItemRl;
    private ImageView mCouponIv;
    private TextView mCouponTv;
    private ImageView mCouponGoIv;
    private TextView mCouponMoneyTv;
    private TextView mPayTypeTv;
    private RelativeLayout mAlipayItemRl;
    private ImageView mAlipayIv;
    private TextView mAlipayTv;
    private ImageButton mAlipayIb;
    private RelativeLayout mWechatItemRl;
    private ImageView mWechatIv;
    private TextView mWechatTv;
    private ImageButton mWechatIb;
    private RelativeLayout mControlRl;
    private RelativeLayout mOtherRl;
    private TextView mMoneyTv;
    private Button mSubmitBtn;
    private RelativeLayout mCouponRl;


    /**
     * Set only by payTypeManager and copied into the order by checkProfile. If the server marks no
     * option selected and the user taps none, it stays 0, and requestOrderCreate then falls into
     * its payment-failure branch.
     */
    private int payType;
    /**
     * Last non-empty string returned by the address picker, spaces included; the region view shows
     * it with the spaces removed.
     */
    private String citys;
    /**
     * Assigned only on the cached-address path of requestAddress, on a background thread; the
     * network path passes its own result straight to setAddress.
     */
    private AddressPoJo addressPoJo;

    /**
     * User balance taken from the confirm response. productNumberManager compares unit cost times
     * the new quantity against it before it allows an increase.
     */
    private int integral;

    /**
     * Created on first submit and reused after that. It is registered with LocalBroadcastManager
     * in registerResultReceiver and unregistered in onDestroy.
     */
    private PayResultReceiver resultReveiver;
    private RelativeLayout mProductRl;


    /**
     * Prefills the four contact fields from ExchangeDataStorage. checkProfile later reads them
     * back from the views, so edits made here by the user are what get submitted.
     */
    private void loadProfile() {
        mNameEt.setText(ExchangeDataStorage.getInstance().getOrderName());
        mPhoneEt.setText(ExchangeDataStorage.getInstance().getOrderPhone());
        mRegionTv.setText(ExchangeDataStorage.getInstance().getOrderAddress());
        mAddressEt.setText(ExchangeDataStorage.getInstance().getOrderDetailAddress());
    }

    /**
     * 加载支付方式数据
     */
    private void loadPayData(List<PayPoJo> payPoJos) {
        // With a null list, both payment rows keep whatever visibility the layout gives them.
        if (payPoJos == null) {
            return;
        }
        // A row is shown only if the server lists its type. If both entries are marked selected,
        // the later one in the list wins, because each payTypeManager call overwrites payType and
        // the check images.
        for (PayPoJo payPoJo : payPoJos) {
            if (payPoJo.getType() == WECHAT) {
                mWechatItemRl.setVisibility(View.VISIBLE);
                if (payPoJo.isSelected()) {
                    payTypeManager(false);
                }
            } else if (payPoJo.getType() == ALIPAY) {
                mAlipayItemRl.setVisibility(View.VISIBLE);
                if (payPoJo.isSelected()) {
                    payTypeManager(true);
                }
            }
        }
    }

    /**
     * 加载优惠券数据
     */
    private void loadCouponData(CouponPoJo couponPoJo) {
        // A null coupon returns early, so the previous coupon tag and label stay in place.
        if (couponPoJo == null) {
            return;
        }
        // An empty amount shows a prompt, but the PoJo is still stored as the tag;
        // totalPriceManager then treats its empty amount as 0.00.
        if (TextUtils.isEmpty(couponPoJo.getMoney())) {
            mCouponMoneyTv.setText("请选择");
        } else {
            mCouponMoneyTv.setText(String.format("优惠¥%s", couponPoJo.getMoney()));
        }
        // This tag is the single source of the chosen coupon for totalPriceManager, checkProfile
        // and the coupon-list intent.
        mCouponMoneyTv.setTag(couponPoJo);
    }

    /**
     * 加载商品数据
     */
    private void loadProductData(EntityOrderPoJo entityOrderPoJo) {
        // init calls this with only the intent product before the server replies; requestConfirm
        // calls it again with the full response.
        if (entityOrderPoJo == null) {
            return;
        }
        ProductPoJo productPoJo = entityOrderPoJo.getProductPoJo();
        if (productPoJo == null) {
            return;
        }
        ImageLoadManager.getInstance().loadImage(productPoJo.getPic(), mPicIv);
        mNameTv.setText(productPoJo.getName());
        mIntegralTv.setText(productPoJo.getCurrencyByEntity());
        mCurrencyNameTv.setText(ExchangeDataStorage.getInstance().getUnit());
        // The currency view holds "-" plus the total cost for the current count.
        // productNumberManager strips the "-" and divides by the count to recover the unit cost,
        // so this format must stay in step with it: "-300" at count 3 gives 100 per unit.
        mCurrencyTv.setText(String.format("-%s", productPoJo.getCurrency()));
        // The stock is parked on the count view's tag, and productNumberManager reads it back as
        // the upper bound for the count.
        mNumberTv.setTag(productPoJo.getStock());
        // The plus button looks active only while the count is below stock; for example, count 1
        // with stock 1 gets the unselected image.
        mAddIb.setImageResource(Integer.parseInt(mNumberTv.getText().toString()) < productPoJo.getStock() ? R.drawable.exchange_order_add_selected : R.drawable.exchange_order_add_unselected);
        mInventoryTv.setText(productPoJo.getStockDesc());
        mSubmitBtn.setText(productPoJo.getButtonValue());
        // totalPriceManager and requestOrderCreate1 read the product from this tag. Until it is
        // set, totalPriceManager returns without touching the payable text.
        mMoneyTv.setTag(productPoJo);

        // Recomputes freight and total now that the product is present. This returns early until
        // requestConfirm has attached the fee list to the region view.
        addressManager();
    }

    /**
     * Handles config type 14 without an order request. It shows ExchangeTipDialogFragment for the
     * tagged product and order; on confirm it opens PayResultActivity with a result marked
     * successful, and on cancel it shows a notice.
     */
    private void requestOrderCreate1() {
        // Re-enabled at once, undoing the disable in checkProfile, since no network call follows
        // here.
        mSubmitBtn.setEnabled(true);
        ExchangeTipDialogFragment fragment = new ExchangeTipDialogFragment();
        fragment.setDismissListener(new ExchangeTipDialogFragment.OnDismissListener() {
            @Override
            public void dismiss(boolean isConfirm) {
                if (!isConfirm) {
                    showTipDialog("已取消" , "我知道了" , null);
                    return;
                }
                PaymentRespInfoPoJo payResultInfoPoJo = new PaymentRespInfoPoJo();
                payResultInfoPoJo.setSuccess(true);

                Intent intent = new Intent(mActivity, PayResultActivity.class);
                intent.putExtra("A,8ygY.Di7Bb", payResultInfoPoJo);
                // onActivityResult closes this screen unless the result comes back with code 217
                // and data.
                startActivityForResult(intent , 217);
            }
        });

        fragment.showDialog(mActivity.getSupportFragmentManager() ,
                (ProductPoJo) mMoneyTv.getTag() ,
                (UserInfoPoJo) mSubmitBtn.getTag());
    }

    /**
     * 申请下单
     */
    private void requestOrderCreate() {
        // The receiver is registered before the network call, so it is already listening when
        // PayUtil is invoked from the response.
        showProgressBar(true);
        registerResultReceiver();
        // Reads the order that checkProfile stored on the button tag just before calling here.
        UserInfoPoJo userInfoPoJo = (UserInfoPoJo) mSubmitBtn.getTag();
        ExchangeHttpDataStorage.getInstance().requestOrderCreate(userInfoPoJo, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String jsonResult) {
                hideProgressBar();
                // Both the success and error callbacks re-enable the button, which checkProfile
                // disabled to block repeat submits.
                mSubmitBtn.setEnabled(true);
                try {

                    BaseToGsonPoJo baseToGsonPoJo = GsonUtils.jsonToObject(jsonResult, BaseToGsonPoJo.class);
                    // Any code other than 200 shows the server's own message and stops before the
                    // profile is saved or payment starts.
                    if (baseToGsonPoJo.getCode() != 200) {
                        showTipDialog(baseToGsonPoJo.getMessage(), "我知道了", null);
                        return;
                    }
                    // The profile is saved only after the server accepts the order, so rejected
                    // attempts leave the stored contact details alone.
                    userInfoPoJo.saveProfile();
                    // The data field is an encoded string. YdEncryptUtil decodes it, and the
                    // result is parsed into PayResultPoJo, which carries the WeChat and Alipay
                    // payloads.
                    String message = YdEncryptUtil.getInstance().decode((String) baseToGsonPoJo.getData());
                    PayResultPoJo payResultPoJo = GsonUtils.jsonToObject(message, PayResultPoJo.class);
                    // The price is recovered by stripping the label prefix from the payable text,
                    // which matches totalPriceManager's cash format: "实付金额: ¥12.50" yields
                    // "12.50". Changing that label format breaks this value.
                    String price = mMoneyTv.getText().toString().replace("实付金额: ¥", "");
                    PaymentRespInfoPoJo paymentRespInfoPoJo = new PaymentRespInfoPoJo(payResultPoJo, userInfoPoJo.getProductId(), price, userInfoPoJo.getPayType());
                    if (userInfoPoJo.getPayType() == WECHAT) { // 微信
                        PayUtil.weChatPay(mActivity, payResultPoJo.getWeChatInfoPoJo(), paymentRespInfoPoJo);
                    } else if (userInfoPoJo.getPayType() == ALIPAY) { // 支付宝
                        // An empty Alipay payload leaves nothing to hand to the SDK, so the user
                        // is told to retry.
                        if (TextUtils.isEmpty(payResultPoJo.getAliPayInfo())) {
                            showTipDialog("支付失败，请重试", "我知道了", null);
                            return;
                        }
                        PayUtil.aliPay(mActivity, payResultPoJo.getAliPayInfo(), paymentRespInfoPoJo);
                    } else {
                        showTipDialog("支付失败，请重试", "我知道了", null);
                    }
                } catch (Exception e) {
                    LogUtil.printE(e.getMessage());
                    showServiceError();
                }
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
                mSubmitBtn.setEnabled(true);
                showServiceError();
            }
        });
    }

    /**
     * Fetches the server-side order details for the product id. The response is parsed as
     * BaseToGsonPoJo whose data is an EntityOrderPoJo.
     */
    private void requestConfirm(String productId) {
        ExchangeHttpDataStorage.getInstance().requestConfirm(productId, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String jsonResult) {
                try {
                    BaseToGsonPoJo baseToGsonPoJo = GsonUtils.jsonToObject(jsonResult, EntityOrderPoJo.class);
                    integral = ((EntityOrderPoJo) baseToGsonPoJo.getData()).getIntegral();
                    // The config is copied onto the response's product, because that product
                    // becomes the payable view's tag and totalPriceManager reads its config.
                    if (baseToGsonPoJo.getData() != null
                            && ((EntityOrderPoJo) baseToGsonPoJo.getData()).getProductPoJo() != null
                            && ((EntityOrderPoJo) baseToGsonPoJo.getData()).getConfigPoJo() != null) {
                        ((EntityOrderPoJo) baseToGsonPoJo.getData()).getProductPoJo().setConfigPoJo(((EntityOrderPoJo) baseToGsonPoJo.getData()).getConfigPoJo());
                    }

                    // Coupon and payment are loaded before the product, because loadProductData
                    // ends in addressManager, and its total reads the coupon tag.
                    loadCouponData(((EntityOrderPoJo) baseToGsonPoJo.getData()).getCouponPoJo());
                    loadPayData(((EntityOrderPoJo) baseToGsonPoJo.getData()).getPayPoJo());
                    loadProductData(((EntityOrderPoJo) baseToGsonPoJo.getData()));
                    if (((EntityOrderPoJo) baseToGsonPoJo.getData()).getConfigPoJo() != null) {
                        ConfigPoJo configPoJo = ((EntityOrderPoJo) baseToGsonPoJo.getData()).getConfigPoJo();
                        mExplainTv.setText(configPoJo.getExplain());
                        mLogisticsStatusTv.setText(configPoJo.getFree());
                        mLogisticsDescTv.setText(configPoJo.getFreeDesc());
                        // The config is tagged before the fee list and before addressManager runs,
                        // since addressManager reads this tag once a fee list exists.
                        mLogisticsDescTv.setTag(configPoJo);
                        // The fee list of OrderAddressPoJo entries is attached to the region view,
                        // where addressManager looks it up.
                        mRegionTv.setTag(((EntityOrderPoJo) baseToGsonPoJo.getData()).getOrderAddressPoJo());

                        addressManager();
                        // For type 14 only the payable line is shown and the stock tag is forced
                        // to 1. With a count of 1, productNumberManager then refuses any increase.
                        if (configPoJo.getType() != 14) {
                            mOtherRl.setVisibility(View.VISIBLE);
                            mMoneyTv.setVisibility(View.VISIBLE);
                        } else {
                            mMoneyTv.setVisibility(View.VISIBLE);
                            mNumberTv.setTag(1);
                            mAddIb.setImageResource(R.drawable.exchange_order_add_unselected);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printE(e.getMessage());
                    mSubmitBtn.setEnabled(false);
                    showServiceError();
                }
            }

            // Only logs; the screen keeps what was rendered from the intent product.
            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * A cached address string is parsed off the main thread; otherwise the address data is
     * requested from the server. If that request fails, tapping the region row retries it.
     */
    private void requestAddress() {
        if (!TextUtils.isEmpty(ExchangeDataStorage.getInstance().getAddress())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addressPoJo = new AddressPoJo().parseData(ExchangeDataStorage.getInstance().getAddress());
                    setAddress(addressPoJo);
                }
            }).start();
            return;
        }
        ExchangeHttpDataStorage.getInstance().requestAddress(new BaseHttpDataStorage.OnHttpDataListener<AddressPoJo>() {
            @Override
            public void resort(AddressPoJo addressPoJo) {
                setAddress(addressPoJo);
            }

            @Override
            public void error(Exception e) {
                // The retry replaces the row's click listener; a later successful setAddress
                // replaces it again with the picker.
                mRegionFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAddress();
                    }
                });
            }
        });
    }

    @Override
    protected void init() {
        initView();
        // The product arrives under one of two extra keys, and the first key is preferred.
        ProductPoJo productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A6fNQ6*Koz&M");
        if (productPoJo == null) {
            productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A,8ygY.Di7Bb");
        }

        EntityOrderPoJo entityOrderPoJo = new EntityOrderPoJo();
        entityOrderPoJo.setProductPoJo(productPoJo);

        loadProfile();
        // First render uses the intent product alone; no fee list exists yet, so freight and total
        // wait for requestConfirm.
        loadProductData(entityOrderPoJo);
        requestConfirm(productPoJo.getId());
        // A non-empty nonce hides the coupon and product rows and loads no address data.
        if (!TextUtils.isEmpty(productPoJo.getNonceStr())) {
            mCouponRl.setVisibility(View.GONE);
            mProductRl.setVisibility(View.GONE);
        } else {
            requestAddress();
        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_activity_order;
    }

    private void initView() {
        mContentSv = findViewById(R.id.content_sv);
        mNameFl = findViewById(R.id.name_fl);
        mNameEt = findViewById(R.id.name_et);
        mPhoneFl = findViewById(R.id.phone_fl);
        mPhoneEt = findViewById(R.id.phone_et);
        mRegionFl = findViewById(R.id.region_fl);
        mRegionTv = findViewById(R.id.region_tv);
        mAddressFl = findViewById(R.id.address_fl);
        mAddressEt = findViewById(R.id.address_et);

        mTitleTv = findViewById(R.id.title_tv);
        mPicIv = findViewById(R.id.pic_iv);
        mNameTv = findViewById(R.id.name_tv);
        mIntegralTv = findViewById(R.id.integral_tv);
        mInventoryTv = findViewById(R.id.inventory_tv);
        mDownIb = findViewById(R.id.down_ib);
        mNumberTv = findViewById(R.id.number_tv);
        mAddIb = findViewById(R.id.add_ib);
        mCurrencyNameTv = findViewById(R.id.currency_name_tv);
        mCurrencyTv = findViewById(R.id.currency_tv);
        mExplainTv = findViewById(R.id.explain_tv);
        mLogisticsTv = findViewById(R.id.logistics_tv);
        mLogisticsStatusTv = findViewById(R.id.logistics_status_tv);
        mLogisticsDescTv = findViewById(R.id.logistics_desc_tv);
        mCouponTitleTv = findViewById(R.id.coupon_title_tv);
        mCouponItemRl = findViewById(R.id.coupon_item_rl);
        mCouponIv = findViewById(R.id.coupon_iv);
        mCouponTv = findViewById(R.id.coupon_tv);
        mCouponGoIv = findViewById(R.id.coupon_go_iv);
        mCouponMoneyTv = findViewById(R.id.coupon_money_tv);
        mPayTypeTv = findViewById(R.id.pay_type_tv);
        mAlipayItemRl = findViewById(R.id.alipay_item_rl);
        mAlipayIv = findViewById(R.id.alipay_iv);
        mAlipayTv = findViewById(R.id.alipay_tv);
        mAlipayIb = findViewById(R.id.alipay_ib);
        mWechatItemRl = findViewById(R.id.wechat_item_rl);
        mWechatIv = findViewById(R.id.wechat_iv);
        mWechatTv = findViewById(R.id.wechat_tv);
        mWechatIb = findViewById(R.id.wechat_ib);
        mControlRl = findViewById(R.id.control_rl);
        mOtherRl = findViewById(R.id.other_rl_);
        mMoneyTv = findViewById(R.id.money_tv);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mCouponRl = findViewById(R.id.coupon_rl);
        mProductRl = findViewById(R.id.product_rl);

        // The check images are made non-clickable so taps fall through to the enclosing rows,
        // whose listener calls payTypeManager.
        mAlipayIb.setClickable(false);
        mWechatIb.setClickable(false);
        mSubmitBtn.setOnClickListener(this);
        mCouponItemRl.setOnClickListener(this);
        mWechatItemRl.setOnClickListener(this);
        mAlipayItemRl.setOnClickListener(this);
        mDownIb.setOnClickListener(this);
        mAddIb.setOnClickListener(this);

        // Starting state: minus looks disabled and plus looks enabled; loadProductData then
        // corrects plus against the stock.
        mDownIb.setImageResource(R.drawable.exchange_order_down_unselected);
        mAddIb.setImageResource(R.drawable.exchange_order_add_selected);
        // Gives the product image a shared-element transition name.
        ViewCompat.setTransitionName(mPicIv, "NcbB7L7*EMG;Xh");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == mDownIb) { // 减
            productNumberManager(false);
        } else if (v == mAddIb) { // 加
            productNumberManager(true);
        } else if (v == mAlipayItemRl) { // 支付宝
            payTypeManager(true);
        } else if (v == mWechatItemRl) { // 微信
            payTypeManager(false);
        } else if (v == mCouponItemRl) { // 优惠券
            startActivityToCouponList();
        } else if (v == mSubmitBtn) { // 提交
            checkProfile();
        }
    }

    /**
     * Checks run in order and only the first failure is reported: an empty name together with a
     * short phone shows only the name message. A missing region instead shows a dialog whose
     * button dismisses it and opens the picker through show().
     */
    private void checkProfile() {
        String tipMsg = "";
        // 姓名
        String nameStr = mNameEt.getText().toString();
        // 电话
        String phoneStr = mPhoneEt.getText().toString();
        // 省市县
        String regionStr = mRegionTv.getText().toString();
        // 详细地址
        String addressStr = mAddressEt.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            mNameEt.requestFocus();
            tipMsg = "名字不能为空~";
        } else if (TextUtils.isEmpty(phoneStr)) {
            mPhoneEt.requestFocus();
            tipMsg = "联系人电话不能为空～";
        } else if (TextUtils.isEmpty(regionStr)) {
            showTipDialog("请选择地址～", "去填写", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exchangeHelpDialogFragment != null) {
                        exchangeHelpDialogFragment.dismiss();
                    }
                    show();
                }
            });
            return;
        } else if (TextUtils.isEmpty(addressStr)) {
            mAddressEt.requestFocus();
            tipMsg = "收货地址不能为空~";
        } else if (phoneStr.length() < 11) {
            mPhoneEt.requestFocus();
            tipMsg = "请检查电话号码～";
        } else if (addressStr.length() < 2) {
            mAddressEt.requestFocus();
            tipMsg = "请输入正确的收货地址~";
        }
        if (!TextUtils.isEmpty(tipMsg)) {
            showTipDialog(tipMsg, "去填写", null);
            return;
        }

        // 优惠券
        CouponPoJo couponPoJo = (CouponPoJo) mCouponMoneyTv.getTag();
        // 商品
        ProductPoJo productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A6fNQ6*Koz&M");
        if (productPoJo == null) {
            productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A,8ygY.Di7Bb");
        }

        UserInfoPoJo userInfoPoJo = new UserInfoPoJo();
        userInfoPoJo.setName(nameStr);
        userInfoPoJo.setPhone(phoneStr);
        userInfoPoJo.setCity(regionStr);
        userInfoPoJo.setAddress(addressStr);
        userInfoPoJo.setPayType(payType);
        // The quantity comes from the count text that productNumberManager keeps up to date.
        userInfoPoJo.setNumber(Integer.parseInt(mNumberTv.getText().toString()));
        if (couponPoJo != null) {
            userInfoPoJo.setCouponPoJo(couponPoJo);
        }
        if (productPoJo != null) {
            userInfoPoJo.setProductId(productPoJo.getId());
            userInfoPoJo.setNonceStr(productPoJo.getNonceStr());
            userInfoPoJo.setDateId(productPoJo.getDateId());
        }

        // The button is disabled to block repeat submits until a callback or requestOrderCreate1
        // re-enables it; the tag carries the order to those methods.
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setTag(userInfoPoJo);

        // Type 14 goes through the confirm dialog instead of the network order.
        if (productPoJo.getConfigPoJo().getType() == 14) {
            requestOrderCreate1();
        } else {
            requestOrderCreate();
        }
    }

    /**
     * 开启优惠券界面
     */
    private void startActivityToCouponList() {
        // The first extra key is read here, with a fallback to the second.
        ProductPoJo productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A6fNQ6*Koz&M");
        if (productPoJo == null) {
            productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A,8ygY.Di7Bb");
        }
        // Sends the current coupon and the product id; the chosen coupon returns through
        // onActivityResult under code 217.
        Intent intent = new Intent(this, CouponListActivity.class);
        intent.putExtra("A,8ygY.Di7Bb", (CouponPoJo) mCouponMoneyTv.getTag());
        intent.putExtra("A6fNQ6*Koz&M", productPoJo.getId());
        startActivityForResult(intent, 217);
    }

    /**
     * On the payment-result action it reports the result to the server with no listener, then
     * opens the result screen.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), PaymentResult.ACTION)) {
                PaymentRespInfoPoJo payResultInfoPoJo = intent.getParcelableExtra("result");
                ExchangeHttpDataStorage.getInstance().requestReportPay(payResultInfoPoJo, null);
                toPayResult(payResultInfoPoJo);
            }
        }
    }

    /**
     * 注册结果广播接收者
     */
    private void registerResultReceiver() {
        // One receiver instance is kept for the life of the activity.
        if (resultReveiver == null) {
            resultReveiver = new PayResultReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PaymentResult.ACTION);
        // Once only, however often the order is submitted.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(resultReveiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(resultReveiver, intentFilter);
    }

    /**
     * 注销结果广播接收者
     */
    private void unregisterResultReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(resultReveiver);
    }

    private void toPayResult(PaymentRespInfoPoJo payResultInfoPoJo) {
        boolean isSuccess = false;
        // Success means WeChat returned "0" or Alipay returned "9000"; any other pay type stays
        // unsuccessful.
        switch (payResultInfoPoJo.getPayType()) {
            case WECHAT:
                isSuccess = TextUtils.equals(String.valueOf(0), payResultInfoPoJo.getPayResult());
                break;
            case ALIPAY:
                isSuccess = TextUtils.equals("9000", payResultInfoPoJo.getPayResult());
                break;
        }
        payResultInfoPoJo.setSuccess(isSuccess);
        Intent intent = new Intent(mActivity, PayResultActivity.class);
        intent.putExtra("A,8ygY.Di7Bb", payResultInfoPoJo);
        // Shares request code 217 with the coupon list, so onActivityResult handles the return the
        // same way.
        startActivityForResult(intent, 217);
    }

    /**
     * 支付方式管理
     *
     * @param isAlipay true为支付宝 false为微信
     */
    private void payTypeManager(boolean isAlipay) {
        // Exactly one check image shows as selected after each call, matching payType.
        if (isAlipay) {
            payType = ALIPAY;
            mAlipayIb.setImageResource(R.drawable.exchange_order_pay_status_selected);
            mWechatIb.setImageResource(R.drawable.exchange_order_pay_status_unselected);
        } else {
            payType = WECHAT;
            mAlipayIb.setImageResource(R.drawable.exchange_order_pay_status_unselected);
            mWechatIb.setImageResource(R.drawable.exchange_order_pay_status_selected);
        }
    }

    /**
     * 地址管理
     */
    private void addressManager() {
        // The fee entry is found by substring: the region text must contain the entry's address.
        // The loop does not break, so the last match wins: entries "ProvinceA" at 10 and "CityB"
        // at 8 give 8 for "ProvinceACityB". Type 14 never matches, so its fee stays 0.
        List<OrderAddressPoJo> addressPoJos = (List<OrderAddressPoJo>) mRegionTv.getTag();
        // Without a fee list (before requestConfirm, or when the server sends none) the labels and
        // total are left untouched.
        if (addressPoJos == null || addressPoJos.size() == 0) {
            return;
        }
        ConfigPoJo configPoJo = (ConfigPoJo) mLogisticsDescTv.getTag();
        // Labels are reset to the free-shipping text each time, so a previous fee does not linger
        // after the region changes.
        mLogisticsDescTv.setText(configPoJo.getFreeDesc());
        mLogisticsStatusTv.setText(configPoJo.getFree());
        mLogisticsStatusTv.setTextColor(Color.parseColor("#333333"));
        int money = 0;
        for (int i = 0; i < addressPoJos.size(); i++) {
            if (mRegionTv.getText().toString().contains(addressPoJos.get(i).getAddress()) && configPoJo.getType() != 14) {
                money = addressPoJos.get(i).getMoney();
                mLogisticsDescTv.setText(configPoJo.getFreightDesc());
                mLogisticsStatusTv.setText(String.format("-￥%s", money));
                mLogisticsStatusTv.setTextColor(Color.parseColor("#E42900"));
            }
        }
        // A fee of 0 is passed when no entry matched.
        totalPriceManager(money);
    }

    /**
     * 商品数量管理
     *
     * @param isAdd true为+ false为-
     */
    private void productNumberManager(boolean isAdd) {
        int stock = (int) mNumberTv.getTag();
        int number = Integer.parseInt(mNumberTv.getText().toString());
        // The unit cost is recovered from the displayed total with integer division: "-300" at
        // count 3 gives 100.
        int singleCurrency = Integer.parseInt(mCurrencyTv.getText().toString().replace("-", "")) / number;
        // A count of 0 means out of stock, so adding is refused as well as adding past stock.
        if (isAdd && (number >= stock || number == 0)) {
            showTipDialog("该商品不能增加了哟～", "我知道了", null);
            return;
        } else if (!isAdd && number <= 1) {
            showTipDialog("该商品不能减少了哟～", "我知道了", null);
            return;
        }
        if (isAdd) {
            number += 1;
            if (number >= stock) {
                number = stock;
            }
            // The balance is checked against the new total: with integral 250 and unit 100, going
            // to 3 needs 300 and is refused.
            if (integral < singleCurrency * number) {
                showTipDialog(String.format("%s不足", ExchangeDataStorage.getInstance().getUnit()), "我知道了", null);
                return;
            }
        } else {
            number -= 1;
        }

        // Keeps the count at least 1, or at 0 when there is no stock.
        if (number < 1) {
            if (stock <= 0) {
                number = 0;
            } else {
                number = 1;
            }
        }

        // Plus looks disabled at stock or zero, and minus looks enabled only above 1.
        mAddIb.setImageResource((number >= stock || number == 0) ? R.drawable.exchange_order_add_unselected : R.drawable.exchange_order_add_selected);
        mDownIb.setImageResource(number > 1 ? R.drawable.exchange_order_down_selected : R.drawable.exchange_order_down_unselected);
        mNumberTv.setText(String.valueOf(number));
        mCurrencyTv.setText(String.format("-%s", singleCurrency * number));

        // Recomputes freight and total for the new quantity.
        addressManager();
    }

    /**
     * 总价管理
     */
    private void totalPriceManager(int... money) {
        // Freight is optional; calling with no argument counts it as 0.
        int addressMoney = money.length != 0 ? money[0] : 0;
        if (mMoneyTv.getTag() == null || !(mMoneyTv.getTag() instanceof ProductPoJo)) {
            return;
        }
        ProductPoJo productPoJo = (ProductPoJo) mMoneyTv.getTag();
        // A points-only product has no money.
        BigDecimal price = new BigDecimal(TextUtils.isEmpty(productPoJo.getMoney()) ? "0" : productPoJo.getMoney());
        // 商品数量
        BigDecimal bigDecimal = new BigDecimal(mNumberTv.getText().toString());
        String totalPriceStr = "0.00";
        // A count of 0 leaves the goods subtotal at 0.00 and skips the coupon, so only freight is
        // added.
        if (bigDecimal.intValue() != 0) {
            // 优惠的价格
            String coupon = mCouponMoneyTv.getTag() != null ? ((CouponPoJo) mCouponMoneyTv.getTag()).getMoney() : "0.00";
            if (TextUtils.isEmpty(coupon)) {
                coupon = "0.00";
            }
            BigDecimal bigDecimal1 = new BigDecimal(coupon);
            // Example: price 19.90 times 2 minus a coupon of 5 gives 34.80; freight 10 then makes
            // 44.80.
            totalPriceStr = price.multiply(bigDecimal).subtract(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        // 运费
        BigDecimal bigDecimal2 = new BigDecimal(addressMoney);
        String positive = new BigDecimal(totalPriceStr).add(bigDecimal2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        // Any total below zero, such as -0.40, is replaced with 0.00.
        if (new BigDecimal(positive).compareTo(BigDecimal.ZERO) < 0) {
            positive = "0.00";
        }

        String moneyTip = "实付%s: ¥%s";
        String moneyStr = "金额";
        // Type 14 shows the points unit and the cost text without its "-" instead of a cash total;
        // that order goes through requestOrderCreate1, which does not parse this text.
        if (productPoJo.getConfigPoJo().getType() == 14) {
            moneyStr = ExchangeDataStorage.getInstance().getUnit();
            positive = mCurrencyTv.getText().toString().replace("-", "");
            moneyTip = "实付%s: %s";
        }
        mMoneyTv.setText(String.format(moneyTip, moneyStr, positive));
    }

    @Override
    public void setTopBarViewContent(LinearLayout layoutLeftBtn, LinearLayout layoutMidTitle, LinearLayout layoutRightBtn) {
        // Fills the shared top bar with a back icon and a black title.
        BaseTopBarView.backImageView(this, layoutLeftBtn).setImageResource(R.drawable.yd_base_back_normal);
        BaseTopBarView.contentTextView(this, "确认订单", layoutMidTitle).setTextColor(Color.BLACK);
    }

    /**
     * Until this runs, tapping the region row opens no picker.
     */
    private void setAddress(final AddressPoJo addressPoJo) {
        // Posted to the UI thread because the cached path of requestAddress calls this from a
        // background thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRegionFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before the picker dialog opens over the form.
                        hiddenInputMethodManager(v);
                        showPickerView(addressPoJo);
                    }
                });

            }
        });
    }

    private void showPickerView(AddressPoJo addressPoJo) {
        AddressDialogFragment addressDialogFragment = new AddressDialogFragment();
        addressDialogFragment.setOnDismiss(new AddressDialogFragment.OnDismiss() {
            @Override
            public void dismiss(String cityList) {
                // An empty result means nothing was picked, so focus goes to the end of the phone
                // field.
                if (cityList.isEmpty()) {
                    mPhoneEt.requestFocus();
                    mPhoneEt.setSelection(mPhoneEt.getText().length());
                    return;
                }
                citys = cityList;
                // Spaces are removed before display; this text is what addressManager matches
                // against and what checkProfile submits as the city.
                mRegionTv.setText(citys.replace(" ", ""));
                addressManager();

                // After a pick, focus moves to the detail address.
                mAddressEt.requestFocus();
                mAddressEt.setSelection(mAddressEt.getText().length());
            }
        });
        addressDialogFragment.showDialog(getSupportFragmentManager(), addressPoJo);
    }

    private void show() {
        // Simulates a tap on the region row, so it opens the picker only once a listener has been
        // set.
        mRegionFl.performClick();
    }

    /*
     * 隐藏键盘
     */
    public boolean hiddenInputMethodManager(View view) {

        // Returns false when the view is null or not attached to a window.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on touch-down, and always passes the event on to super so the touch is still
        // delivered.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false unless an EditText has focus. Because the comparisons are strict, a touch
        // exactly on its border counts as outside.
        boolean falg = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                falg = false;
            } else {
                falg = true;
            }
        }
        return falg;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as when nothing has focus, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon list and PayResultActivity both use code 217. Any other combination,
        // including a return without data, closes this screen through onBackPressed.
        if (requestCode == 217 && resultCode == 217 && data != null) {
            CouponPoJo couponPoJo = (CouponPoJo) data.getSerializableExtra("A,8ygY.Di7Bb");
            loadCouponData(couponPoJo);
            // Recomputes freight and total with the newly chosen coupon.
            addressManager();
        } else {
            onBackPressed();
        }
    }

    private void showServiceError() {
        showTipDialog("服务器开一会小差～\n请稍后重试", "我知道了", null);
    }

    /**
     * The most recent tip dialog; the region prompt's button and onDestroy dismiss it.
     */
    private ExchangeHelpDialogFragment exchangeHelpDialogFragment;

    private void showTipDialog(String name, String buttonStr, View.OnClickListener onClickListener) {
        // Each call builds a new dialog, and the field keeps only the newest one.
        ExchangeHelpDialogFragment dialog = new ExchangeHelpDialogFragment();
        DialogPoJo dialogPoJo = new DialogPoJo();
        dialogPoJo.setTitle("提醒");
        dialogPoJo.setDesc(name);
        dialogPoJo.setButtonValue(buttonStr);
        dialogPoJo.setOnButtonClickListener(onClickListener);
        dialog.showDialog(new WeakReference<FragmentActivity>(this).get().getSupportFragmentManager(), dialogPoJo);
        exchangeHelpDialogFragment = dialog;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the payment receiver and dismisses the last dialog before the base class
        // tears down.
        unregisterResultReceiver();
        if (exchangeHelpDialogFragment != null) {
            exchangeHelpDialogFragment.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Every back press reports 217 to the caller, including those triggered from
        // onActivityResult.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }
}
