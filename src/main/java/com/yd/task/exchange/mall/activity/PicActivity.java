/*
 * Picture viewer that sizes the image view to a square of the screen width, loads the URL passed
 * in the intent as a large image, tags the view with a shared-element transition name, and closes
 * when a touch ends.
 */
package com.yd.task.exchange.mall.activity;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yd.base.base.BaseActivity;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.R;

public class PicActivity extends BaseActivity {

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_activity_pic;
    }

    @Override
    protected void init() {
        ImageView imageView=findViewById(R.id.pic_iv);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)imageView.getLayoutParams();
        // Width and height both take the screen width, so the image area is always square.
        layoutParams.width=DensityUtils.mScreenWidth;
        layoutParams.height=DensityUtils.mScreenWidth;
        imageView.setLayoutParams(layoutParams);

        String url=mActivity.getIntent().getStringExtra("A6fNQ6*Koz&M");
        ImageLoadManager.getInstance().loadBigImage(url,imageView);
        ViewCompat.setTransitionName(imageView,"NcbB7L7*EMG;Xh");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, and lifting the
        // finger on such a touch closes the screen.
        if(event.getAction()==MotionEvent.ACTION_UP){
            onBackPressed();
        }
        return super.onTouchEvent(event);
    }
}
