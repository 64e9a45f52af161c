/*
 * Product detail screen whose top bar starts transparent and fades in as the user scrolls past the
 * product picture. initData first wires the scroll listener through initHead and then starts
 * MallDetailPresenter. The presenter reads the picture, price, rule, description, balance and web
 * views through the MallDetailView getters. Going back reports result 217. A returned result is
 * passed on to the presenter only when the request and result codes are both 217.
 */
package com.yd.task.exchange.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.widget.slide.YdSlideScrollView;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.presenter.MallDetailPresenter;
import com.yd.task.exchange.mall.view.MallDetailView;

public class MallDetailActivity extends BaseMVPActivity<MallDetailView, MallDetailPresenter> implements MallDetailView, ShowTabBarListener {

    private TextView titleTextView;

    @Override
    protected void initData() {
        initHead();
        mPresenter.init();
    }

    @Override
    protected MallDetailPresenter createPresenter() {
        return new MallDetailPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.exchange_activity_exchange_mall_detail;
    }

    @Override
    public void setTopBarViewContent(LinearLayout left_container, LinearLayout center_container, LinearLayout right_container) {
        // A custom 24dp back icon with a 6dp left margin stands in for the stock back image, and a
        // tap anywhere in the left container goes back.
        ImageView imageView=new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(HDDeviceUtil.dip2px(24),HDDeviceUtil.dip2px(24)));
        ((LinearLayout.LayoutParams)imageView.getLayoutParams()).setMargins(HDDeviceUtil.dip2px(6),0,0,0);
        imageView.setImageResource(R.drawable.exchange_detail_back);
        left_container.addView(imageView);
        left_container.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallDetailActivity.this.onBackPressed();
            }
        });
        titleTextView=BaseTopBarView.contentTextView(this,"商品详情",center_container);
        // The title starts fully transparent, and onScrollView raises its alpha as the page
        // scrolls.
        titleTextView.setTextColor(Color.parseColor("#00000000"));
    }

    @Override
    public ImageView picImageView() {
        return findViewById(R.id.pic_iv);
    }

    @Override
    public TextView integralTextView() {
        return findViewById(R.id.integral_tv);
    }

    @Override
    public TextView nativeIntegralTextView() {
        return findViewById(R.id.native_integral_tv);
    }

    @Override
    public TextView ruleTextView() {
        return findViewById(R.id.rule_tv);
    }

    @Override
    public TextView nameTextView() {
        return findViewById(R.id.name_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public ImageView descImageView() {
        return findViewById(R.id.desc_iv);
    }

    @Override
    public Button submitButton() {
        return findViewById(R.id.submit_btn);
    }

    @Override
    public TextView oldIntegralTextView() {
        return findViewById(R.id.old_integral_tv);
    }

    @Override
    public WebView webView() {
        return findViewById(R.id.wv);
    }

    @Override
    public TextView currencyTitleNameTextView() {
        return findViewById(R.id.currency_title_name_tv_);
    }

    @Override
    public ImageView currencyImageView() {
        return findViewById(R.id.currency_iv);
    }

    @Override
    public TextView balanceTextView() {
        return findViewById(R.id.balance_tv);
    }

    @Override
    public ImageView imgImageView() {
        return findViewById(R.id.img_iv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Results with any other request or result code are dropped here.
        if(requestCode==217&&resultCode==217){
            if(mPresenter==null){
                return;
            }
            mPresenter.onActivityResult(requestCode,requestCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(217);
        super.onBackPressed();
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    @Override
    public int getTopBarColor() {
        // 0 is a fully transparent ARGB value, consistent with initHead clearing the bar
        // background.
        return 0;
    }

    public void initHead(){
        // The bar background is cleared so it begins invisible, and onScrollView repaints it on
        // each scroll event.
        getTopicRootLinearLayout().setBackgroundColor(Color.parseColor("#00000000"));
        YdSlideScrollView slideScrollView=findViewById(R.id.ssv);
        slideScrollView.setOnScrollListener(new YdSlideScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // -1 is 0xFFFFFFFF, so the bar fades toward white while the title fades toward
                // black.
                onScrollView(scrollY,-1,titleTextView);
            }
        });
    }

    // Fades the top bar and title in while scrolling over the picture's height
    private void onScrollView(int scrollY,int color,TextView top_view) {
        // Extracts the RGB channels of color; for -1 each channel is 255. The alpha byte of color
        // is discarded, and alpha comes from the scroll position instead.
        int red= (color&0xff0000)>>16;
        int green= (color&0x00ff00)>>8;
        int blue= (color&0x0000ff);
        // The picture's current height is the fade distance. If it is still 0, every positive
        // scroll falls through to the fully opaque branch.
        float contentY= picImageView().getHeight();
        if(scrollY<=0) {
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(0,red,green,blue));
            top_view.setTextColor(Color.argb(0,255,255,255));
        }
        else if(scrollY>0&&scrollY<=contentY){
            // Alpha grows linearly with scroll. With a 600px picture and scrollY 150, 255 * 0.25 =
            // 63.75, which truncates to 63.
            int alpha= (int) (255*((float)scrollY/contentY));
            top_view.setTextColor(Color.argb(alpha,0,0,0));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(alpha,red,green,blue));
        }
        else{
            // Once past the picture, the title and bar both stay fully opaque.
            top_view.setTextColor(Color.argb(255,0,0,0));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(255,red,green,blue));
        }
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
