/*
 * Holds what one lucky-draw dialog shows, filled either from a JSON response or from other model
 * objects. parseData reads the flat fields and an optional ad, then parses the same whole object
 * again as a ProductPoJo. Each builder method sets a fixed type code and some of the fields on
 * this instance and returns it. Fields a builder does not touch keep their previous values.
 */
package com.yd.task.lucky.newyear.module.dialog.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.pojo.checkin.CheckInPoJo;
import com.yd.task.lucky.newyear.pojo.checkin.CheckInResultPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyDialogPoJo extends BasePoJo<LuckyDialogPoJo> implements Serializable {

    public String rewardDesc;
    public String title;
    public String uuid;
    public String exchengeId;
    public int multiple;
    public int type;
    public String tip;
    public ProductPoJo productPoJo;
    public AdPoJo adPoJo;

    @Override
    public LuckyDialogPoJo parseData(String value) {
        try {
            // When the BasePoJo helper yields null, the raw string is parsed directly.
            JSONObject jsonObj = parseDataJsonObject(value);
            if (jsonObj == null) {
                jsonObj = new JSONObject(value);
            }
            // The opt calls return an empty string or 0 for missing keys, so absent fields never
            // throw.
            exchengeId = jsonObj.optString("exchange_id");
            multiple = jsonObj.optInt("multiple");
            title = jsonObj.optString("title");
            uuid = jsonObj.optString("uuid");
            type = jsonObj.optInt("type");
            tip = jsonObj.optString("tip");
            rewardDesc = jsonObj.optString("reward_desc");
            // isNull is true for both a missing key and an explicit JSON null, and in either case
            // adPoJo keeps its previous value.
            if (!jsonObj.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(jsonObj.optString("ad"));
            }
            // The product is read from the same top-level object, not from a nested key.
            productPoJo = new ProductPoJo().parseData(jsonObj.toString());
        } catch (Exception e) {
        }
        // Any parse failure is swallowed, so the caller gets this object holding only the fields
        // set before the exception.
        return this;
    }

    public LuckyDialogPoJo getProductDetailPoJo(ProductPoJo productDetailPoJo) {
        this.productPoJo = productDetailPoJo;
        this.type = 132678;
        return this;
    }

    public LuckyDialogPoJo getDialogPoJoByCheckInPoJo(CheckInResultPoJo checkInResultPoJo) {
        CheckInPoJo checkInPoJo = checkInResultPoJo.checkInPoJo;
        multiple = 0;
        type = 623781;
        productPoJo = checkInResultPoJo.productPoJo;
        // The product must be non-null here because it is dereferenced without a check, while a
        // null checkInPoJo leaves tip, title and ad unchanged.
        rewardDesc = productPoJo.rewardDesc;
        if (checkInPoJo != null) {
            tip = checkInPoJo.tip;
            title = checkInPoJo.title;
            adPoJo = checkInPoJo.adPoJo;
        }
        return this;
    }

    public LuckyDialogPoJo getDialogPoJoByRule() {
        type = 43678;
        title = "活动规则";
        return this;
    }
}
