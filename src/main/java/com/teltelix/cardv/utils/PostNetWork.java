package com.teltelix.cardv.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltelix.cardv.myinterface.Success;

import java.util.Map;

/**
 * Requests to the app's servers (not the dashcam); errors reach the callback as "".
 */
public class PostNetWork {
	private static RequestQueue requestQueue;

	private static RequestQueue queue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/** GET; the caller may set a retry policy on the returned request. */
	public static Request getNetWork(Context context, String url, final Success success) {
		StringRequest request = new StringRequest(url, listener(success), errorListener(success));
		// the answers (new version, adverts) are always asked afresh
		request.setShouldCache(false);
		return queue(context).add(request);
	}

	/** POST of a form. */
	public static void netword(Context context, String url, final Map<String, String> params, final Success success) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener(success), errorListener(success)) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		queue(context).add(request);
	}

	public static void postWhithParamNetwork(Context context, String url, Map<String, String> params, Success success) {
		netword(context, url, params, success);
	}

	private static Response.Listener<String> listener(final Success success) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				success.run(response);
			}
		};
	}

	private static Response.ErrorListener errorListener(final Success success) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				success.run("");
			}
		};
	}
}
