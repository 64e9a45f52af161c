/*
 * Builds a row-by-row entry animation and gives it to a RecyclerView as its layout animation, then
 * schedules it to play on the next layout pass.
 */
package com.yd.base.util;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Plays the rows of a list in one after another: 789321 fades them in, 891302 also slides them
 * up.
 */
public class MyLayoutAnimationHelper {

    private static MyLayoutAnimationHelper instance;

    public static MyLayoutAnimationHelper getInstance() {
        if (instance == null) {
            synchronized (MyLayoutAnimationHelper.class) {
                if (instance == null) {
                    instance = new MyLayoutAnimationHelper();
                }
            }
        }
        return instance;
    }

    public void playLayoutAnimation(RecyclerView recyclerView, int type) {
        if (recyclerView == null) {
            return;
        }
        // Passing true makes the alpha and translate parts share one interpolator.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new AlphaAnimation(0f, 1f));
        // Only 891302 adds the slide; any other type gets the fade alone.
        if (type == 891302) {
            // Each row starts half its own height below its place and moves up to it.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        }
        animation.setDuration(300);
        // Each row starts 0.1 of the 300 ms duration after the one before it, so rows begin 30 ms
        // apart.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        recyclerView.setLayoutAnimation(controller);
        // Makes the animation run on the next layout, even if the list has already been laid out
        // once.
        recyclerView.scheduleLayoutAnimation();
    }
}
