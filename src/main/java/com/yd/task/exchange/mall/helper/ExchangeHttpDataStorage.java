/*
 * Wraps the exchange mall's HTTP requests for callers and adapts raw string callbacks into
 * OnHttpDataListener results. Most public methods delegate to the package's ExchangeHttpHelper.
 * Payment reporting and the province list are sent from this class directly. Responses reach the
 * listener in one of two ways: OnHttpDataToGsonResult passes a non-empty body through unchanged,
 * and OnHttpDataResult parses it into a BasePoJo subtype via parseData. Transport failures, empty
 * bodies and null parse results all go to the listener's error method, and a null listener drops
 * the result silently. reportExchange makes two calls in order: it fetches the server timestamp
 * first and uses it to sign the report.
 */
package com.yd.task.exchange.mall.helper;

import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.base.pojo.BasePoJo;
import com.yd.base.util.YdEncryptUtil;
import com.yd.task.exchange.mall.activity.order.pojo.AddressPoJo;
import com.yd.task.exchange.mall.pojo.LuckyTipPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallDetailListPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallRecordsListPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallResultPoJo;
import com.yd.task.exchange.mall.pojo.user.UserInfoPoJo;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("all")
public class ExchangeHttpDataStorage extends BaseHttpDataStorage {

    /**
     * Lazily created singleton. volatile makes the fully constructed instance visible to threads
     * that read it outside the lock in getInstance.
     */
    private static volatile ExchangeHttpDataStorage instance;

    /**
     * 获取实例
     */
    public static ExchangeHttpDataStorage getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the first check from creating two
        // instances.
        if(instance == null) {
            synchronized(ExchangeHttpDataStorage.class) {
                if(instance == null) {
                    instance = new ExchangeHttpDataStorage();
                }
            }
        }

        return instance;
    }

    /**
     * 上报支付动作
     */
    public void requestReportPay(final PaymentRespInfoPoJo pojo, final OnHttpDataListener<String> listener){
        // Builds the plain fields, serialises them to JSON, then replaces the whole map with one
        // encrypted "param" entry, so the server receives only the encoded body; the order id
        // travels as nonce_str.
        Map<String , Object> paramsMap = new HashMap<>();
        paramsMap.put("sdk_type",ExchangeDataStorage.getInstance().getType());
        paramsMap.put("channel",getChannel());
        paramsMap.put("vuid",getVuid());
        paramsMap.put("nonce_str",pojo.getOrderId());
        paramsMap.put("pay_result",pojo.getPayResult());
        String data = getBodyForJson(paramsMap).toString();
        // The clear must come before putting "param", otherwise the plain fields would be posted
        // alongside their encrypted copy.
        paramsMap.clear();
        paramsMap.put("param", YdEncryptUtil.getInstance().encode(data));

        // Posts through HDHttpUtils with an absolute URL rather than through
        // ExchangeHttpHelper.doPost, so that override's sdk_type injection does not run here;
        // sdk_type is carried inside the encrypted data instead.
        String url = HDBaseDataStorage.getInstance().getDomain();
        // 1: 微信支付, 2: 支付宝支付
        if(pojo.getPayType() == 1){
            url += "/mall/exchange/wechatsubmit";
        }else if(pojo.getPayType() == 2){
            url += "/mall/exchange/alipaysubmit";
        }
        new HDHttpUtils().doPost(url,paramsMap, hdHttpCallbackStringListene(listener));
    }

    /**
     * 获取联系方式
     */
    public void requestGetContact(final OnHttpDataListener<String> listener) {
        // Like the other String-result requests, the raw response body reaches the listener
        // unparsed through hdHttpCallbackStringListene, so the caller decodes the JSON itself.
        ExchangeHttpHelper.getInstance().requestGetContact(hdHttpCallbackStringListene(listener));
    }

    /**
     * 订单退款
     * @param orderId 订单id
     * @param listener 监听
     */
    public void requestOrderRefund(final String orderId,final OnHttpDataListener<String> listener){
        ExchangeHttpHelper.getInstance().requestOrderRefund(orderId,hdHttpCallbackStringListene(listener));
    }

    /**
     * 创建订单
     * @param listener 监听
     */
    public void requestOrderCreate(final UserInfoPoJo userInfo ,final OnHttpDataListener<String> listener) {
        ExchangeHttpHelper.getInstance().requestOrderCreate(userInfo,hdHttpCallbackStringListene(listener));
    }


    /**
     * 取消订单
     * @param orderId 需要取消的订单号
     */
    public void requestOrderCancel(final String orderId,final OnHttpDataListener<String> listener){
        ExchangeHttpHelper.getInstance().requestOrderCancel(orderId,hdHttpCallbackStringListene(listener));
    }

    /**
     * 选择优惠券
     * @param exchangeId 兑换id
     * @param listener 监听
     */
    public void requestSelectCoupon(final String exchangeId,final OnHttpDataListener<String> listener) {
        ExchangeHttpHelper.getInstance().requestSelectCoupon(exchangeId,hdHttpCallbackStringListene(listener));
    }

    /**
     * 获取订单列表
     * @param listener 监听
     */
    public void requestOrders(final int page , final int status, final OnHttpDataListener<String> listener){
        ExchangeHttpHelper.getInstance().requestOrders(page,status,hdHttpCallbackStringListene(listener));
    }

    /**
     * 兑换人优惠券列表
     * @param listener 监听
     */
    public void requestGetCoupon(final int page , final int status, final OnHttpDataListener<String> listener){
        ExchangeHttpHelper.getInstance().requestGetCoupon(page,status,hdHttpCallbackStringListene(listener));
    }

    /**
     * 请求地址
     */
    public void requestAddress(final OnHttpDataListener<AddressPoJo> onHttpDataListener){
        // The province data is a text file under the domain and is fetched with GET, unlike the
        // POST used by every other request in this class.
        String url = HDBaseDataStorage.getInstance().getDomain() + "/province.txt";
        getInstance().doGet(url, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                // Caching and parsing run on a new thread, so resort or error for this request are
                // called from that worker thread rather than the HTTP callback thread. The raw
                // text is cached before parsing, so it is stored even when the body is empty or
                // fails to parse.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ExchangeDataStorage.getInstance().putAddress(responseStr);
                        //处理地址数据
                        new OnHttpDataResult<AddressPoJo>().result(responseStr,onHttpDataListener, new AddressPoJo());
                    }
                }).start();
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 兑换后确认订单的兑换信息
     *
     * @param exchangeId 兑换id
     */
    public void requestConfirm(final String exchangeId, final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestConfirm(exchangeId,hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 请求秒杀列表
     *
     * @param onHttpDataListener 回调
     */
    public void requestSecKill(final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestSecKill(hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 每日兑换所有商品列表
     *
     * @param page               page
     * @param onHttpDataListener 回调
     */
    public void requestExchangeMore(final int page, final int status, final String date_id, final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestExchangeMore(page,status,date_id,hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 请求兑换列表
     *
     * @param onHttpDataListener 回调
     */
    public void requestExchangeList(final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestExchangeList(hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 最近抽奖信息
     *
     * @param onHttpDataListener 回调
     */
    public void requestGetRecentReward(final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestGetRecentReward(hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 获取实物奖励列表
     *
     * @param onHttpDataListener 回调
     */
    public void requestGeEntityList(final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestGeEntityList(hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 请求商城列表
     *
     * @param onHttpDataListener 回调
     */
    public void requestGetMallList(final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestGetMallList(hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 上报兑换接口
     */
    public void reportExchange(final UserInfoPoJo userInfoPoJo, final OnHttpDataListener<LuckyTipPoJo> onHttpDataListener) {
        // The report is sent only after requestTs succeeds, because the timestamp is part of the
        // request token. If fetching the timestamp fails, the error is forwarded and no report is
        // sent.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                ExchangeHttpHelper.getInstance().reportExchange(userInfoPoJo, data, new HDHttpCallbackStringListener() {


                    @Override
                    public void onSuccess(String responseStr) {
                        // On success the body is parsed into a LuckyTipPoJo through the shared
                        // parsing adapter; an empty body or a null parse result becomes an error.
                        new ExchangeHttpDataStorage.OnHttpDataResult<LuckyTipPoJo>().result(responseStr,onHttpDataListener, new LuckyTipPoJo());
                    }

                    @Override
                    public void onError(Exception e) {
                        if (null != onHttpDataListener) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 我的收获列表
     *
     * @param page                page
     * @param onHttpDataListener 回调
     */
    public void requestDetailed(final int page, final OnHttpDataListener<MallDetailListPoJo> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestDetailed(page, new HDHttpCallbackStringListener() {


            @Override
            public void onSuccess(String responseStr) {
                // Paged result parsed into MallDetailListPoJo; the page number is passed straight
                // through to the helper without checks.
                new ExchangeHttpDataStorage.OnHttpDataResult<MallDetailListPoJo>().result(responseStr,onHttpDataListener, new MallDetailListPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 领奖历史列表
     *
     * @param page               page
     * @param onHttpDataListener 回调
     */
    public void requestRecords(final int page, final OnHttpDataListener<MallRecordsListPoJo> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestRecords(page, new HDHttpCallbackStringListener() {


            @Override
            public void onSuccess(String responseStr) {
                // Same flow as requestDetailed, but the prototype is a MallRecordsListPoJo.
                new ExchangeHttpDataStorage.OnHttpDataResult<MallRecordsListPoJo>().result(responseStr,onHttpDataListener, new MallRecordsListPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 兑换详情
     *
     * @param exchangeId         兑换id
     * @param onHttpDataListener 回调
     */
    public void requestMallDetail(final String exchangeId , final String date_id, final OnHttpDataListener<String> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestMallDetail(exchangeId , date_id ,hdHttpCallbackStringListene(onHttpDataListener));
    }

    /**
     * 查询商城列表
     *
     * @param page               page
     * @param onHttpDataListener 回调
     */
    public void requestMallList(final int page, final OnHttpDataListener<MallResultPoJo> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestMallList(page, new HDHttpCallbackStringListener() {


            @Override
            public void onSuccess(String responseStr) {
                // The MallResultPoJo instance is only a prototype whose parseData builds the
                // returned object.
                new ExchangeHttpDataStorage.OnHttpDataResult<MallResultPoJo>().result(responseStr,onHttpDataListener, new MallResultPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 获取规则
     *
     * @param type         规则类别
     * @param dataListener 回调
     */
    public void requestRule(int type, final OnHttpDataListener<String> dataListener) {
        // Has its own empty-body check instead of using hdHttpCallbackStringListene; the outcome
        // is the same, except for the error message.
        ExchangeHttpHelper.getInstance().requestGetRule(type, new HDHttpCallbackStringListener() {


            @Override
            public void onSuccess(String responseStr) {
                // A null listener returns before the empty check, so the response is discarded.
                if (null == dataListener) {
                    return;
                }

                if (TextUtils.isEmpty(responseStr)) {
                    dataListener.error(new Exception("response is null"));
                } else {
                    dataListener.resort(responseStr);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != dataListener) {
                    dataListener.error(e);
                }
            }
        });
    }

    /**
     * Overrides the base timestamp request: the body must be JSON with "code" equal to 200 and the
     * timestamp in "data". For example, {"code":200,"data":12345} calls resort(12345L).
     */
    @Override
    public void requestTs(final OnHttpDataListener<Long> onHttpDataListener) {
        ExchangeHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {


            @Override
            public void onSuccess(String responseStr) {
                try {
                    // The null check sits inside the try, but the catch also calls the listener,
                    // so it relies on this early return for null listeners.
                    if (null == onHttpDataListener) {
                        return;
                    }
                    // A null, empty or non-JSON body throws here and is forwarded to error by the
                    // catch block.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    // optLong yields 0 when "data" is missing or not numeric, so a code 200
                    // response without data delivers 0 rather than an error.
                    long ts = jsonObject.optLong("data");
                    onHttpDataListener.resort(ts);
                } catch (Exception e) {
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Shared adapter for every String-result request. Success goes through OnHttpDataToGsonResult,
     * which does no parsing, and transport errors go straight to the listener.
     */
    private HDHttpCallbackStringListener hdHttpCallbackStringListene(final OnHttpDataListener<String> onHttpDataListener){

        return new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String responseStr) {
                new OnHttpDataToGsonResult().result(responseStr,onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if(null != onHttpDataListener){
                    onHttpDataListener.error(e);
                }
            }
        };
    }

    /**
     * Passes the response through as-is. TextUtils.isEmpty treats both null and "" as empty, and
     * either one becomes an error instead of a resort call.
     */
    private class OnHttpDataToGsonResult{
        void result(String data, OnHttpDataListener<String> onHttpDataListener){
            if (null == onHttpDataListener) {
                return;
            }
            if (TextUtils.isEmpty(data)) {
                onHttpDataListener.error(new Exception("result data is null"));
                return;
            }
            onHttpDataListener.resort(data);
        }
    }

    /**
     * Generic parsing adapter. pojo must be a BasePoJo, because the cast below is not guarded. The
     * cast to T is unchecked, so a prototype whose parseData returns another type only fails
     * later, where the listener uses the value.
     */
    private class OnHttpDataResult<T>{
        void result(String data,OnHttpDataListener<T> onHttpDataListener,Object pojo){
            if(null == onHttpDataListener){
                return;
            }
            if(TextUtils.isEmpty(data)){
                onHttpDataListener.error(new Exception("result data is null"));
                return;
            }

            T t = (T) ((BasePoJo)pojo).parseData(data);
            // A null return from parseData is reported as an error, so resort always receives a
            // non-null object.
            if(null == t ){
                onHttpDataListener.error(new Exception("luck draw object is null"));
                return;
            }

            onHttpDataListener.resort(t);
        }
    }
}
