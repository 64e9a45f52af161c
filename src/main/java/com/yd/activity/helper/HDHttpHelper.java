package com.yd.activity.helper;

import com.yd.activity.base.BaseHttpHelper;

/**
 * The task list's client.
 */
public class HDHttpHelper extends BaseHttpHelper {
}
