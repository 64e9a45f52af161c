package com.teltelix.cardv.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the Status of a device reply. The reply may be "" (request failed), NetworkGet.RESP_GOON
 * (request not sent) or the device's XML.
 */
public class XmlParserModel {
	/** The Status text, or "Goon" for a request that was not sent; never null. */
	public String resultString = "";
	private final String response;
	private String status = "";

	public XmlParserModel(String response) {
		this.response = response == null ? "" : response;
		if (isRespGoon()) {
			resultString = NetworkGet.RESP_GOON;
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(this.response));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG && "Status".equals(parser.getName())) {
					status = parser.nextText().trim();
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultString = status;
	}

	public String getStatus() {
		return status;
	}

	public boolean isResult() {
		return Const.Success.equals(status);
	}

	public boolean isRespGoon() {
		return NetworkGet.RESP_GOON.equals(response);
	}
}
