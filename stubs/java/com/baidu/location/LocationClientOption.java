/*
 * Stand-in for the location SDK's com.baidu.location.LocationClientOption: how LocationClient
 * locates (satellite or network, whether to look up the address, the update interval).
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String addrType = "";
	String coorType = "gcj02";
	String prodName;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "all" looks up the address of each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	/** Milliseconds between updates; below 1000 means one fix per request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
