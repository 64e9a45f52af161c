package com.yd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.activity.pojo.BasePoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.activity.util.HDConfig;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.base.util.gson.GsonUtils;
import com.yd.server.TaskServer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the SDK's base layer rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseLayerTest {

    @Test
    public void basePoJoReadsCodeAndData() {
        // parseData just returns its input; only the envelope helpers are under test.
        BasePoJo<String> pojo = new BasePoJo<String>() {
            @Override
            public String parseData(String result) {
                return result;
            }
        };
        assertEquals(1, pojo.parseDataJsonObject("{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":1}}").optInt("a"));
        // A non-200 code gives null, yet code and msg are still stored on the object, so a caller
        // can read why.
        assertNull(pojo.parseDataJsonObject("{\"code\":500,\"msg\":\"refused\",\"data\":{\"a\":1}}"));
        assertEquals(500, pojo.code);
        assertEquals("refused", pojo.msg);
        // Code 200 whose data is not an object also gives null, and the raw data stays available
        // as text.
        assertNull(pojo.parseDataJsonObject("{\"code\":200,\"data\":\"text\"}"));
        assertEquals("text", pojo.data);
        // Text that is not JSON yields null instead of an exception.
        assertNull(pojo.parseDataJsonObject("not json"));
        // An array comes back only for code 200 with array data; object data, or any non-200 code
        // such as 500, gives null.
        assertEquals(2, pojo.parseDataJsonArray("{\"code\":200,\"data\":[1,2]}").length());
        assertNull(pojo.parseDataJsonArray("{\"code\":200,\"data\":{}}"));
        assertNull(pojo.parseDataJsonArray("{\"code\":500,\"data\":[1]}"));
    }

    /**
     * Item is its own data type through the generic, so getData returns an Item whose name is read
     * from "item_name".
     */
    static class Item extends BaseToGsonPoJo<Item> {
        @SerializedName("item_name")
        String name;
    }

    @Test
    public void gsonReadsTheEnvelopeWithTheSdksFieldNames() {
        Item item = GsonUtils.jsonToObject("{\"code\":200,\"msg\":\"ok\",\"data\":{\"item_name\":\"a\"}}", Item.class);
        assertEquals(200, item.getCode());
        assertEquals("a", item.getData().name);
        item.name = "b";
        // Serialising uses the same annotated name, so the field round-trips as "item_name".
        assertTrue(GsonUtils.objectToJson(item).contains("\"item_name\":\"b\""));
    }

    @Test
    public void relativePathsGoToTheDomainAbsoluteOnesPassThrough() throws Exception {
        TaskServer server = new TaskServer(0);
        try {
            HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "luck", "u7");
            HDDataStorage.getInstance().putDomain(server.domain());
            final AtomicReference<Object> ts = new AtomicReference<>();
            // The listener stores either the Long or the exception, so await ends on failure too,
            // and the assertion message then shows the exception.
            BaseHttpDataStorage.getInstance().requestTs(new BaseHttpDataStorage.OnHttpDataListener<Long>() {
                @Override
                public void resort(Long resultData) {
                    ts.set(resultData);
                }

                @Override
                public void error(Exception e) {
                    ts.set(e);
                }
            });
            TaskLaunchManagerTest.await(() -> ts.get() != null);
            assertTrue(String.valueOf(ts.get()), ts.get() instanceof Long && (Long) ts.get() > 0);
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("/task/getTs ") && request.contains("\"vuid\":\"u7\""));

            HDDataStorage.getInstance().putDomain("http://127.0.0.1:9");
            final AtomicReference<String> answer = new AtomicReference<>();
            BaseHttpDataStorage.getInstance().doPost(server.domain() + "/task/click", new HashMap<String, Object>(),
                    new com.yd.activity.http.HDHttpCallbackStringListener() {
                        @Override
                        public void onSuccess(String response) {
                            answer.set(response);
                        }

                        @Override
                        public void onError(Exception e) {
                            answer.set(e.toString());
                        }
                    });
            TaskLaunchManagerTest.await(() -> answer.get() != null);
            assertEquals(200, new JSONObject(answer.get()).getInt("code"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void deviceInfoDescribesDeviceAndApp() throws Exception {
        HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "luck", "u7");
        JSONObject info = HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
        assertEquals(1, info.getInt("deviceType"));
        // 35 is the API level the test expects Robolectric to report.
        assertEquals(35, info.getInt("osVersionInt"));
        // Screen size is expected as width "x" height in digits, such as "320x470".
        assertTrue(info.getString("screenSize").matches("\\d+x\\d+"));
        assertEquals(1, info.getInt("connectionType"));
        // The application id expected is the host app's package.
        assertEquals("com.teltelix.cardv", info.getJSONObject("app").getString("applicationId"));
    }

    @Test
    public void styleRoundTripsThroughTheStore() throws Exception {
        HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "luck", "u7");
        HDStylePoJo style = new HDStylePoJo(true, "#FF0000", "#000000");
        HDBaseDataStorage.getInstance().putStyle(style);
        // The toString texts are compared because the test relies on them, not on equals.
        assertEquals(style.toString(), HDBaseDataStorage.getInstance().getStyle().toString());
        assertTrue(new JSONObject(style.toString()).getBoolean("isImmersion"));
        // destroy drops the singleton, so the next getInstance reads the stored style back from
        // storage.
        HDBaseDataStorage.destroy();
        assertEquals("#FF0000", HDBaseDataStorage.getInstance().getMasterColor());

        // With "#12" as the master colour, the reloaded store reports "#2887FF" instead.
        HDBaseDataStorage.getInstance().putStyle(new HDStylePoJo(false, "#12", null));
        HDBaseDataStorage.destroy();
        assertEquals("#2887FF", HDBaseDataStorage.getInstance().getMasterColor());
    }
}
