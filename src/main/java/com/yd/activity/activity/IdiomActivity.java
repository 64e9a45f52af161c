package com.yd.activity.activity;

/**
 * The task centre's idiom quiz: the modules' idiom screen.
 */
public class IdiomActivity extends com.yd.task.sign_in.module.idiom.activity.IdiomActivity {
}
