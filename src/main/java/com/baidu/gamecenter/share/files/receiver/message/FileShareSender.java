/*
 * Serializable description of one sender device: name, face picture index, IP, HTTP port and Wi-Fi
 * id, each set separately.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import java.io.Serializable;

/**
 * Share　Sender
 *
 */
public class FileShareSender implements Serializable{

	/**
	 * Index into the face pictures; FileListAdapter shows picture 0 when it is out of range.
	 */
	private int mFaceId;

	private String mName;

	private String mIP;

	private int mHttpPort;

	public String getIp() {
		return mIP;
	}

	private int mWifiId;

	public void setWifiId(int id) {
		mWifiId = id;
	}

	public void setIp(String ip) {
		mIP = ip;
	}

	public int getWifiId() {
		return mWifiId;
	}

	public void setFaceId(int faceId) {
		mFaceId = faceId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setHttpPort(int port) {
		mHttpPort = port;
	}

	public int getFaceId() {
		return mFaceId;
	}

	public int getHttpPort() {
		return mHttpPort;
	}

	@Override
	public String toString() {
		// Ends with Object.toString, so the class name and hash code tell apart instances with
		// equal fields.
		return "FileShareSender : name = " + mName + " mFaceId =" + mFaceId
				+ " wifiId = " + mWifiId + " mIP = " + mIP + " mHttpPort = "
				+ mHttpPort+super.toString();
	}
}
