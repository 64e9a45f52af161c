package com.yd.task.sign_in.third.news;

import com.yd.task.simple.luck.news.LuckFullNewsActivity;

/**
 * The news-reading task of the sign-in module: luck's news screen under the sign-in sdk type.
 */
public class SignInFullNewsActivity extends LuckFullNewsActivity {

    @Override
    protected int getSdkType() {
        return 2;
    }
}
