package com.teltelix.cardv.entity;

import org.json.JSONObject;

/**
 * One banner advert: its image and the page it links to.
 */
public class Images {
	private final String image;
	private final String url;

	public Images(JSONObject json) {
		image = json.optString("image");
		url = json.optString("url");
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
