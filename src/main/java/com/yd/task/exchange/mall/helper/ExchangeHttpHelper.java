/*
 * Builds the exchange mall's request parameters and endpoint paths on top of BaseHttpHelper. Most
 * methods fill a small map and call doPost with a relative path. The doPost override adds sdk_type
 * to every such request and creates the map when it is null, and getHeaders supplies a
 * task-version header. Order create, cancel and refund instead serialise their fields to JSON,
 * encrypt them into a single "param" field, and post to the full domain URL through HDHttpUtils.
 * reportExchange signs its request with an MD5 token built from the channel, the vuid and a server
 * timestamp obtained by the caller.
 */
package com.yd.task.exchange.mall.helper;

import com.yd.base.http.BaseHttpHelper;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.YdEncryptUtil;
import com.yd.task.exchange.mall.pojo.user.UserInfoPoJo;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
final class ExchangeHttpHelper extends BaseHttpHelper {
    private static ExchangeHttpHelper instance;

    /**
     * 获取实例
     */
    public static ExchangeHttpHelper getInstance() {
        if(instance == null) {
            synchronized(ExchangeHttpHelper.class) {
                if(instance == null) {
                    instance = new ExchangeHttpHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Clears the singleton so the next getInstance call builds a new helper; references already
     * held elsewhere keep the old instance.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * 上报兑换接口
     *
     */
    void reportExchange(UserInfoPoJo userInfoPoJo, long tsValue, HDHttpCallbackStringListener listener) {
        // The token is the MD5 of channel + vuid + timestamp + a constant suffix, concatenated in
        // that order. For example, channel "c1", vuid "v9" and ts 123 hash "c1v9123" followed by
        // the suffix. Changing the order or any part changes the hash.
        String tokenValue = getChannel();
        tokenValue = tokenValue + getVuid() + tsValue;
        tokenValue = tokenValue + "TOKEN_SALT_PLACEHOLDER";
        tokenValue = HDBase64Utils.md5(tokenValue, "");
        // The user's form fields become the request body with the token added; doPost then adds
        // sdk_type to the same map.
        Map<String, Object> params = userInfoPoJo.getParamMap();
        params.put("token", tokenValue);
        doPost( "/mall/exchange/report", params, listener);
    }

    /**
     * 获取规则
     */
    void requestGetRule(int type,HDHttpCallbackStringListener listener){
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("type",type);
        doPost("/single/task/getRule",  paramsMap, listener);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        // The version value comes from ExchangeDataStorage, so it reflects whatever that storage
        // holds at request time.
        params.put("task-version", ExchangeDataStorage.getInstance().getDomainVersion());
        return params;
    }

    /**
     * 获取服务器时间
     */
    void requestTs(HDHttpCallbackStringListener listener) {
        // A null map is allowed because the doPost override substitutes a new one, so the body
        // holds only sdk_type.
        doPost("/task/getTs", null, listener);
    }

    /**
     * 查询商城列表
     *
     * @param page     page
     * @param listener 回调
     */
    void requestMallList(int page, HDHttpCallbackStringListener listener) {
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("page", page);
        doPost("/mall/exchange/list",  paramsMap, listener);
    }

    /**
     * 兑换详情
     *
     * @param exchangeId 兑换id
     * @param listener   回调
     */
    void requestMallDetail(String exchangeId,String date_id, HDHttpCallbackStringListener listener) {
        Map<String, Object> paramsMap = new HashMap<>(3);
        // Both ids go into the body as given; HashMap accepts a null date_id, and it is passed on
        // unchanged.
        paramsMap.put("date_id", date_id);
        paramsMap.put("exchange_id", exchangeId);
        doPost("/mall/exchange/details", paramsMap, listener);
    }

    /**
     * 领奖历史列表
     *
     * @param page     page
     * @param listener 回调
     */
    void requestRecords(int page, HDHttpCallbackStringListener listener) {
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("page", page);
        doPost("/mall/exchange/records",  paramsMap, listener);
    }

    /**
     * 我的收获列表
     *
     * @param page     page
     * @param listener 回调
     */
    void requestDetailed(int page, HDHttpCallbackStringListener listener) {
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("page", page);
        doPost("/mall/exchange/detailed",  paramsMap, listener);
    }

    /**
     * 最近抽奖信息
     *
     * @param listener 回调
     */
    void requestGetRecentReward(HDHttpCallbackStringListener listener) {
        doPost("/turntable/getRecentReward", new HashMap<String, Object>(2), listener);
    }

    /**
     * 获取实物奖励列表
     *
     * @param listener 回调
     */
    void requestGeEntityList(HDHttpCallbackStringListener listener) {
        doPost("/turntable/getEntityList", new HashMap<String, Object>(2), listener);
    }

    /**
     * 请求商城列表
     *
     * @param listener 回调
     */
    void requestGetMallList(HDHttpCallbackStringListener listener) {
        doPost("/mall/exchange/channel/gethomecenter", new HashMap<String, Object>(2), listener);
    }

    /**
     * 请求兑换列表
     */
    public void requestExchangeList(HDHttpCallbackStringListener listener) {
        doPost("/mall/exchange/list", new HashMap<String, Object>(3), listener);
    }

    /**
     * 每日兑换所有商品列表
     */
    public void requestExchangeMore(int page, int status , String date_id , HDHttpCallbackStringListener listener) {
        // page, status and date_id are all forwarded unchanged; doPost adds sdk_type as a fourth
        // field.
        Map<String, Object> paramsMap = new HashMap<>(6);
        paramsMap.put("page", page);
        paramsMap.put("status",status);
        paramsMap.put("date_id",date_id);
        doPost("/mall/exchange/more",paramsMap,listener);
    }

    /**
     * 请求秒杀列表
     */
    public void requestSecKill(HDHttpCallbackStringListener listener) {
        // A null map here is handled by the doPost override, as in requestTs.
        doPost("/mall/exchange/seckill",  null,listener);
    }

    /**
     * 兑换后确认订单的兑换信息
     *
     * @param exchangeId 兑换id
     */
    public void requestConfirm(String exchangeId, HDHttpCallbackStringListener listener) {
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("exchange_id", exchangeId);
        doPost( "/mall/exchange/confirm", paramsMap, listener);
    }

    /**
     * 兑换人优惠券列表
     *
     * @param page   page
     * @param status 状态
     */
    public void requestGetCoupon(int page, int status, HDHttpCallbackStringListener listener){
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("page", page);
        paramsMap.put("status", status);
        doPost( "/mall/exchange/getcoupons", paramsMap, listener);
    }

    /**
     * 获取订单列表
     */
    public void requestOrders(int page , int status, HDHttpCallbackStringListener listener){
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("page", page);
        paramsMap.put("status", status);
        doPost( "/mall/exchange/orders", paramsMap, listener);
    }

    /**
     * 选择使用优惠券
     *
     * @param exchangeId 兑换id
     */
    public void requestSelectCoupon(String exchangeId, HDHttpCallbackStringListener listener){
        Map<String, Object> paramsMap = new HashMap<>(4);
        paramsMap.put("exchange_id", exchangeId);
        doPost("/mall/exchange/selectcoupon", paramsMap, listener);
    }

    /**
     * 取消订单
     * @param orderId 订单id
     */
    public void requestOrderCancel(final String orderId,final HDHttpCallbackStringListener listener){
        // Same encrypted-body pattern as payment reporting: sdk_type, channel, vuid and the order
        // id (sent as nonce_str) are serialised to JSON, the map is cleared, and only the encoded
        // "param" is posted.
        Map<String, Object> paramsMap = new HashMap<>(4);
        paramsMap.put("sdk_type",ExchangeDataStorage.getInstance().getType());
        paramsMap.put("channel",getChannel());
        paramsMap.put("vuid",getVuid());
        paramsMap.put("nonce_str",orderId);
        String data = getBodyForJson(paramsMap).toString();
        paramsMap.clear();
        paramsMap.put("param", YdEncryptUtil.getInstance().encode(data));

        // The absolute URL and HDHttpUtils bypass this class's doPost, so no plain sdk_type is
        // added outside the encrypted data.
        new HDHttpUtils().doPost(HDBaseDataStorage.getInstance().getDomain()
                + "/mall/exchange/ordercancle",paramsMap,listener);
    }

    /**
     * 创建订单
     * @param userInfo 用户信息
     * @param listener 监听
     */
    public void requestOrderCreate(final UserInfoPoJo userInfo ,final HDHttpCallbackStringListener listener) {
        // Starts from the user's parameter map and adds the identity fields. The same map is then
        // cleared and refilled, so anyone holding the map returned by getParamMap sees only the
        // "param" entry afterwards.
        Map<String, Object> paramsMap = userInfo.getParamMap();
        paramsMap.put("sdk_type",ExchangeDataStorage.getInstance().getType());
        paramsMap.put("channel",getChannel());
        paramsMap.put("vuid",getVuid());
        String data = getBodyForJson(paramsMap).toString();
        paramsMap.clear();
        paramsMap.put("param", YdEncryptUtil.getInstance().encode(data));
        new HDHttpUtils().doPost(HDBaseDataStorage.getInstance().getDomain()
                + "/mall/exchange/unifiedorder",paramsMap,listener);
    }

    /**
     * 退款
     * @param orderId 订单id
     * @param listener 监听
     */
    public void requestOrderRefund(final String orderId,final HDHttpCallbackStringListener listener){
        // Identical body to requestOrderCancel; only the endpoint differs.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sdk_type",ExchangeDataStorage.getInstance().getType());
        paramsMap.put("channel",getChannel());
        paramsMap.put("vuid",getVuid());
        paramsMap.put("nonce_str",orderId);
        String data = getBodyForJson(paramsMap).toString();
        paramsMap.clear();
        paramsMap.put("param", YdEncryptUtil.getInstance().encode(data));

        new HDHttpUtils().doPost(HDBaseDataStorage.getInstance().getDomain()
                + "/mall/exchange/refund",paramsMap,listener);
    }

    /**
     * 获取联系方式
     */
    public void requestGetContact(final HDHttpCallbackStringListener listener) {
        doPost("/single/task/getContact",null, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> paramsMap, HDHttpCallbackStringListener listener) {
        // A null map is replaced so that the put below cannot fail. A non-null map is changed in
        // place: the caller's map gains sdk_type, and any sdk_type already in it is overwritten.
        if(null == paramsMap){
            paramsMap = new HashMap<>(3);
        }

        paramsMap.put("sdk_type", ExchangeDataStorage.getInstance().getType());
        super.doPost(url, paramsMap, listener);
    }
}
