/*
 * A serializable record of one scanned Wi-Fi network: BSSID, SSID, capabilities string and signal
 * level. Equality and hashing depend on the SSID alone. Networks that share a name but differ in
 * BSSID or level therefore count as the same entry in sets and maps.
 */
package com.teltelix.cardv.entity;

import java.io.Serializable;

public class WifiItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mBSSID;
	private String mSSID;
	private String mCapabilities;
	private int mLevel;

	public String getBSSID() {
		return mBSSID;
	}

	public void setBSSID(String mBSSID) {
		this.mBSSID = mBSSID;
	}

	public String getSSID() {
		return mSSID;
	}

	public void setSSID(String mSSID) {
		this.mSSID = mSSID;
	}

	public String getmCapabilities() {
		return mCapabilities;
	}

	public void setmCapabilities(String mCapabilities) {
		this.mCapabilities = mCapabilities;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	@Override
	public String toString() {
		return "WifiInfo [mBSSID=" + mBSSID + ", mSSID=" + mSSID + ", mCapabilities=" + mCapabilities + ", mLevel=" + mLevel + "]";
	}

	public WifiItemInfo(String bssid, String ssid, String caps, int level) {
		this.mBSSID = bssid;
		this.mSSID = ssid;
		this.mCapabilities = caps;
		this.mLevel = level;
	}

	public WifiItemInfo() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WifiItemInfo other = (WifiItemInfo) obj;
		if (getSSID() == null) {
			if (other.getSSID() != null)
				return false;
		} else if (!getSSID().equals(other.getSSID()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return getSSID() == null ? 0 : getSSID().hashCode();
	}

}
