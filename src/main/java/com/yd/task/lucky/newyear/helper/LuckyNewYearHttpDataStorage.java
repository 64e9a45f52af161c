/*
 * Sends every request of the module through post, which wraps an Answer. The Answer checks the
 * server's code and hands the typed result to the caller's listener. Each request method differs
 * only in its path, its parameters and how its parse turns the body into a result. A network
 * failure, a code other than 200 or a parse exception all reach the listener's error.
 */
package com.yd.task.lucky.newyear.helper;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.BaseToGsonListPoJo;
import com.yd.task.exchange.mall.pojo.external.lucky.NoticePoJo;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.HomePoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;
import com.yd.task.lucky.newyear.pojo.profile.ProfilePoJo;
import com.yd.task.lucky.newyear.pojo.profile.order.OrderPoJo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>文件描述：后台访问对象，每调用一次方法请求一次服务器<p>
 * Each answer reaches the listener only with code 200; any other code is an error with the
 * server's message.
 */
public class LuckyNewYearHttpDataStorage extends BaseHttpDataStorage {

    private static LuckyNewYearHttpDataStorage instance;

    /**
     * Double-checked lazy singleton; requests made through it share one instance.
     */
    public static LuckyNewYearHttpDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckyNewYearHttpDataStorage.class) {
                if (instance == null) {
                    instance = new LuckyNewYearHttpDataStorage();
                }
            }
        }
        return instance;
    }

    public void requestGetHomePageData(OnHttpDataListener<HomePoJo> listener) {
        // A null parameter map means the request sends no extra keys beyond what doPost adds.
        post(LuckyNewYearConstants.DAO.GET_HOME_PAGE_DATA, null, new Answer<HomePoJo>(listener) {
            @Override
            HomePoJo parse(String content) {
                return new HomePoJo().parseData(content);
            }
        });
    }

    public void requestGetRecentReward(OnHttpDataListener<List<NoticePoJo>> listener) {
        post(LuckyNewYearConstants.DAO.GET_RECENT_REWARD, null, new Answer<List<NoticePoJo>>(listener) {
            @Override
            List<NoticePoJo> parse(String content) {
                // Parses the list from the answer with Gson and returns its data, which callers
                // must allow to be null.
                return new BaseToGsonListPoJo<NoticePoJo>().parseDataToJson(NoticePoJo.class, content).getData();
            }
        });
    }

    /**
     * 抽奖: the result dialog's data with the prize won.
     */
    public void requestRotate(OnHttpDataListener<LuckyDialogPoJo> listener) {
        post(LuckyNewYearConstants.DAO.ROTATE, null, new Answer<LuckyDialogPoJo>(listener) {
            @Override
            LuckyDialogPoJo parse(String content) {
                return new LuckyDialogPoJo().parseData(content);
            }
        });
    }

    public void requestGetRule(OnHttpDataListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        // The rule endpoint is always sent the fixed type 12.
        params.put("type", 12);
        post(LuckyNewYearConstants.DAO.GET_RULE, params, new Answer<String>(listener) {
            @Override
            String parse(String content) throws Exception {
                return new JSONObject(content).optString("data");
            }
        });
    }

    public void requestGetUserInfo(OnHttpDataListener<ProfilePoJo> listener) {
        post(LuckyNewYearConstants.DAO.GET_USER_INFO, null, new Answer<ProfilePoJo>(listener) {
            @Override
            ProfilePoJo parse(String content) {
                return new ProfilePoJo().parseData(content);
            }
        });
    }

    /**
     * 奖品记录: type 0 all prizes, 1 physical prizes.
     */
    public void requestGetResultInfo(int type, OnHttpDataListener<List<OrderPoJo>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        post(LuckyNewYearConstants.DAO.GET_RESULT_INFO, params, new Answer<List<OrderPoJo>>(listener) {
            @Override
            List<OrderPoJo> parse(String content) {
                List<OrderPoJo> orderPoJos = new ArrayList<>();
                // When the data array is missing, the null check in the loop gives an empty list
                // rather than an error.
                JSONArray array = new OrderPoJo().parseDataJsonArray(content);
                for (int i = 0; array != null && i < array.length(); i++) {
                    orderPoJos.add(new OrderPoJo().parseData(array.optString(i)));
                }
                return orderPoJos;
            }
        });
    }

    /**
     * 兑换奖品: the whole answer, whose data is the tip.
     */
    public void requestExchange(String productId, String stage, OnHttpDataListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("stage", stage);
        post(LuckyNewYearConstants.DAO.EXCHANGE, params, new Answer<String>(listener) {
            @Override
            String parse(String content) {
                // Returns the whole body, not only its data, so the caller reads the tip from it
                // itself.
                return content;
            }
        });
    }

    /**
     * 提交收货信息
     */
    public void requestOrderSubmit(ProductPoJo productPoJo, String name, String phone, String address, OnHttpDataListener<String> listener) {
        // productPoJo must not be null, since its id and stage are read here.
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productPoJo.id);
        params.put("stage", productPoJo.stage);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        post(LuckyNewYearConstants.DAO.ORDER_SUBMIT, params, new Answer<String>(listener) {
            @Override
            String parse(String content) throws Exception {
                return new JSONObject(content).optString("data");
            }
        });
    }

    /**
     * Adapts the base class's string callback to an Answer. A transport error skips the code check
     * and goes straight to the listener.
     */
    private void post(String path, Map<String, Object> params, final Answer<?> answer) {
        doPost(path, params, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String content) {
                answer.answer(content);
            }

            @Override
            public void onError(Exception e) {
                answer.listener.error(e);
            }
        });
    }

    /**
     * Pairs a listener with a parse step; the subclass only says how to turn a body already known
     * to have code 200 into T.
     */
    private abstract static class Answer<T> {
        final OnHttpDataListener<T> listener;

        Answer(OnHttpDataListener<T> listener) {
            this.listener = listener;
        }

        abstract T parse(String content) throws Exception;

        /**
         * First the body is read as JSON, then the code is checked, then parse runs; any exception
         * on this path becomes one error call.
         */
        void answer(String content) {
            T result;
            try {
                JSONObject jsonObject = new JSONObject(content);
                // A missing code reads as 0, so it fails too; the exception carries the server's
                // "msg" for the dialog or log.
                if (jsonObject.optInt("code") != 200) {
                    throw new Exception(jsonObject.optString("msg"));
                }
                result = parse(content);
            } catch (Exception e) {
                listener.error(e);
                return;
            }
            // Called outside the try, so an exception thrown inside the listener's resort is not
            // turned into a second, error callback.
            listener.resort(result);
        }
    }
}
