/*
 * Drives a product detail screen. init takes either a full product or just an id from the
 * launching intent, and backs out if both are absent. It renders whatever the intent supplied,
 * then asks the server for the full detail. requestMallDetail parses the JSON reply, attaches the
 * config object carrying the user's balance, and calls loadData again, so loadData must be able to
 * repaint the same views any number of times. loadData leaves the current product on the submit
 * button's tag, which onClick reads back, and dateId travels with every detail request and
 * exchange.
 */
package com.yd.task.exchange.mall.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.Presenter;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.YdFloatLayout;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.exchange.mall.activity.seckill.SecKillActivity;
import com.yd.task.exchange.mall.dialog.ExchangeRuleDialogFragment;
import com.yd.task.exchange.mall.dialog.ExchangeTipDialogFragment;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.product.ProductDetailPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.yd.task.exchange.mall.view.MallDetailView;

import java.lang.ref.WeakReference;

public class MallDetailPresenter extends Presenter<MallDetailView> implements View.OnClickListener {

    private final static String INTEGRAL = "%s";
    private static final int STATUS_YES = 1;
    /**
     * Copied from the intent product in init before the first request, because requestMallDetail
     * sends it and onClick stamps it onto the product before an exchange.
     */
    private String dateId;

    public void init() {
        // Both former-price views get strike-through once here; loadData later shows exactly one
        // of them depending on the product type.
        getView().nativeIntegralTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        getView().oldIntegralTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        getView().ruleTextView().setOnClickListener(this);
        getView().submitButton().setOnClickListener(this);
        // The product may arrive complete or only as an id; an id-only start renders a bare object
        // until the server reply reaches loadData.
        ProductPoJo productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A,8ygY.Di7Bb");
        String id = mActivity.getIntent().getStringExtra("M$DU2eJu9[XV");
        if (productPoJo == null && TextUtils.isEmpty(id)) {
            mActivity.onBackPressed();
            return;
        }

        // A product built from just the id keeps the single path below: render once, then fetch
        // details by that id.
        if (productPoJo == null) {
            productPoJo = new ProductPoJo();
            productPoJo.setId(id);
        }


        // Must precede requestMallDetail, which reads the field; for an id-only start this comes
        // from the freshly built object.
        dateId=productPoJo.getDateId();
        loadData(productPoJo);
        requestMallDetail(productPoJo.getId());
    }

    private void loadData(ProductPoJo productPoJo) {
        if (productPoJo == null) {
            mActivity.onBackPressed();
            return;
        }
        // Sizes the picture to a square of the screen width, e.g. 1080 by 1080 px on a 1080 px
        // wide screen, pushed below the status bar by its height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().picImageView().getLayoutParams();
        layoutParams.width = DensityUtils.mScreenWidth;
        layoutParams.height = DensityUtils.mScreenWidth;


        int statusBarHeight = getStatusBarHeight();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        getView().picImageView().setLayoutParams(layoutParams);
        String unit = ExchangeDataStorage.getInstance().getUnit();

        // Names the picture for a shared-element transition so the activity transition can match
        // it.
        ViewCompat.setTransitionName(getView().picImageView(), "NcbB7L7*EMG;Xh");
        ImageLoadManager.getInstance().loadBigImage(productPoJo.getPic(), getView().picImageView());
        // Type 16 shows the entity-currency price with the struck old money; every other type
        // shows the currency string with the struck old currency. The server path sets the config
        // object before calling loadData.
        if (productPoJo.getConfigPoJo().getType() == 16) {
            getView().oldIntegralTextView().setVisibility(View.VISIBLE);
            getView().nativeIntegralTextView().setVisibility(View.GONE);
            getView().integralTextView().setText(productPoJo.getCurrencyByEntity());
            getView().oldIntegralTextView().setText(productPoJo.getOldMoney());
        } else {
            getView().oldIntegralTextView().setVisibility(View.GONE);
            getView().nativeIntegralTextView().setVisibility(View.VISIBLE);
            getView().integralTextView().setText(productPoJo.getCurrencyStr());
            getView().nativeIntegralTextView().setText(productPoJo.getOldCurrency());
        }
        if (!TextUtils.isEmpty(productPoJo.getTip())) {
            ((TextView) mActivity.findViewById(R.id.tip_tv)).setText(productPoJo.getTip());
        }
        mActivity.findViewById(R.id.tip_tv).setVisibility(TextUtils.isEmpty(productPoJo.getTip()) ? View.GONE : View.VISIBLE);
        // The second button gets text and a SecKillActivity launcher only when getButtonValue2 is
        // non-empty, and it stays hidden whenever the intent carries the second product extra.
        Button submit=(Button)mActivity.findViewById(R.id.submit_btn1);
        if (!TextUtils.isEmpty(productPoJo.getButtonValue2())) {
            submit.setText(productPoJo.getButtonValue2());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), SecKillActivity.class);
                    view.getContext().startActivity(intent);
                }
            });
        }

        ProductPoJo poJo2 = ((ProductPoJo) mActivity.getIntent().getSerializableExtra("A6fNQ6*Koz&M"));
        int submitBtnVisit=TextUtils.isEmpty(productPoJo.getButtonValue2()) ? View.GONE : View.VISIBLE;
        submit.setVisibility(poJo2!= null? View.GONE:submitBtnVisit);
        getView().nameTextView().setText(productPoJo.getName());
        ImageLoadManager.getInstance().loadBigImage(productPoJo.getDescPic(), getView().descImageView());
        String buttonValue = productPoJo.getButtonValue();

        // Enabled only when status equals STATUS_YES, so the button can be visible yet disabled.
        getView().submitButton().setEnabled(productPoJo.getStatus() == STATUS_YES);

        if (TextUtils.isEmpty(buttonValue)) {
            getView().submitButton().setVisibility(View.INVISIBLE);
        }


        // This tag is the hand-off to onClick: the exchange and picture branches both read the
        // product from it, so it always holds the last product rendered.
        getView().submitButton().setTag(productPoJo);
        getView().submitButton().setText(buttonValue);
        getView().submitButton().setVisibility(TextUtils.isEmpty(buttonValue) ? View.INVISIBLE : View.VISIBLE);

        getView().currencyTitleNameTextView().setText(String.format("我的%s", unit));

        ImageLoadManager.getInstance().loadBigImage(ExchangeDataStorage.getInstance().getUnitIcon(), getView().currencyImageView());
        getView().balanceTextView().setText(productPoJo.getConfigPoJo().getIntegral());

        // The helper text is rendered as HTML with no base URL.
        getView().webView().loadDataWithBaseURL(null, productPoJo.getHelper(), "text/html", "utf-8", null);
        getView().descTextView().setText(productPoJo.getExplain());
        ((ViewGroup) getView().imgImageView().getParent()).setVisibility(TextUtils.isEmpty(productPoJo.getConfigPoJo().getIcon()) ? View.GONE : View.VISIBLE);
        // The float layout holding the icon is hidden when the config icon is empty; its click
        // opens HomeActivity through onClick.
        ImageLoadManager.getInstance().loadImage(productPoJo.getConfigPoJo().getIcon(), getView().imgImageView());
        ((YdFloatLayout) getView().imgImageView().getParent()).setOnClickListener(this);
        getView().picImageView().setOnClickListener(this);

        WeakReference<YdFloatLayout> mHomeFloatImageView = new WeakReference<>(((YdFloatLayout) getView().imgImageView().getParent()));
        mHomeFloatImageView.get().setTopBar();

    }

    /**
     * Fetches the full detail by id and dateId and re-renders it. Any exception inside resort,
     * such as a missing data or config object, is caught and only logged, so the screen keeps its
     * previous content.
     */
    public void requestMallDetail(String id) {
        ExchangeHttpDataStorage.getInstance().requestMallDetail(id, dateId,new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String t) {
                try {
                    if (mActivity == null) {
                        return;
                    }
                    BaseToGsonPoJo<ProductDetailPoJo> resultPoJo = GsonUtils.jsonToObject(t, ProductDetailPoJo.class);
                    ProductPoJo productPoJo = resultPoJo.getData().getProductPoJo();
                    // The balance comes at the top level of the reply; copying it into the config
                    // lets loadData read it as productPoJo.getConfigPoJo().getIntegral().
                    resultPoJo.getData().getConfigPoJo().setIntegral(resultPoJo.getData().getIntegral());
                    productPoJo.setConfigPoJo(resultPoJo.getData().getConfigPoJo());
                    loadData(productPoJo);
                } catch (Exception e) {
                    LogUtil.printE(e.getMessage());
                }

            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Branches by comparing the clicked view's identity with the screen's widgets.
     */
    @Override
    public void onClick(View v) {
        if (v == getView().ruleTextView()) {
            ExchangeRuleDialogFragment charRuleDialogFragment = new ExchangeRuleDialogFragment();
            charRuleDialogFragment.showDialog(mActivity.getSupportFragmentManager());
            return;
        } else if (getView().submitButton() == v) {
            final ProductPoJo productPoJo = (ProductPoJo) v.getTag();
            productPoJo.setDateId(dateId);
             // Entity products open the order screen with the picture as the shared view; others
             // get a confirmation dialog, and only a dismissal with isOk true reloads the detail
             // from the server.
             if (productPoJo.isEntity()) {
                Navigator.getInstance().navigateToOrderActivity(getView().picImageView(),productPoJo);
            } else {
                ExchangeTipDialogFragment exchangeTipDialogFragment = new ExchangeTipDialogFragment();
                exchangeTipDialogFragment.setDismissListener(new ExchangeTipDialogFragment.OnDismissListener() {
                    @Override
                    public void dismiss(boolean isOk) {
                        if (isOk) {
                            requestMallDetail(productPoJo.getId());
                        }
                    }
                });
                exchangeTipDialogFragment.showDialog(mActivity.getSupportFragmentManager(), productPoJo);
            }
        } else if (getView().imgImageView().getParent() == v) {
            Intent intent = new Intent(mActivity, HomeActivity.class);
            mActivity.startActivity(intent);

        } else if (getView().picImageView() == v) {
            // The picture viewer uses the product last rendered, taken from the submit button's
            // tag.
            ProductPoJo productPoJo = (ProductPoJo) getView().submitButton().getTag();
           Navigator.getInstance().navigateToPicActivity(getView().picImageView(), productPoJo.getPic());
        }
    }

    /**
     * Reloads only when the intent held a full product; a screen opened with just an id does not
     * refresh here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProductPoJo productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra("A,8ygY.Di7Bb");
        if (productPoJo == null) {
            return;
        }
        requestMallDetail(productPoJo.getId());
    }
    /**
     * Looks up the platform's status_bar_height dimension by name in the android package and
     * returns it in pixels.
     */
    public int getStatusBarHeight() {
        Resources resources = mActivity.getResources();
        int height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        return height;
    }

}
