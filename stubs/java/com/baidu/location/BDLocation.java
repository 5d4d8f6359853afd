/*
 * Stand-in for the location SDK's com.baidu.location.BDLocation: one fix with its kind
 * (getLocType: 61 satellite, 65 cached, 161 network, 62 no fix) and, where the platform's
 * Geocoder knows it, the address.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeCriteriaException;
	private double latitude;
	private double longitude;
	private String addrStr;
	private String city;
	private String province;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
