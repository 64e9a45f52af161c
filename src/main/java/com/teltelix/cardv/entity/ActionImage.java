/*
 * Parses the advert server's JSON into the home page URL, the home image URL and an optional list
 * of banner adverts. Missing strings become empty through optString, which ObtainAdvertise reads
 * as no home image.
 */
package com.teltelix.cardv.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert server's reply: the home page (its URL and splash image) and the banner adverts.
 * {"home_url": "...", "home_image": "...", "adv": {"images": [{"image": "...", "url": "..."}]}}
 */
public class ActionImage {
	private final String homeUrl;
	private final String homeImage;
	private final Adv adv;

	public ActionImage(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		homeUrl = object.optString("home_url");
		homeImage = object.optString("home_image");
		JSONObject advObject = object.optJSONObject("adv");
		// adv is null when the reply has no "adv" object. Callers check for null before reading
		// it.
		adv = advObject == null ? null : new Adv(advObject);
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public String getHomeImage() {
		return homeImage;
	}

	public Adv getAdv() {
		return adv;
	}

	public static class Adv {
		private final List<Images> images = new ArrayList<Images>();

		Adv(JSONObject json) {
			JSONArray array = json.optJSONArray("images");
			// A missing or empty "images" array leaves the list empty rather than null.
			for (int i = 0; array != null && i < array.length(); i++) {
				images.add(new Images(array.optJSONObject(i)));
			}
		}

		public List<Images> getImages() {
			return images;
		}
	}
}
