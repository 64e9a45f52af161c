/*
 * Displays the activity_suibiankankan layout with no behaviour of its own beyond what BaseActivity
 * gives.
 */
package com.teltelix.cardv.activity;

import android.os.Bundle;

import com.teltelix.cardv.R;

/**
 * 随便看看页面
 */
public class SuiBianKanKanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suibiankankan);
    }
}
