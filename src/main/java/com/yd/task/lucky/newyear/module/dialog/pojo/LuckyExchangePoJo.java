/*
 * The title and tip an ExchangeDialogFragment shows; MainPresenter fills them.
 */
package com.yd.task.lucky.newyear.module.dialog.pojo;

import java.io.Serializable;

public class LuckyExchangePoJo implements Serializable {
    public String title;
    public String tip;
}
