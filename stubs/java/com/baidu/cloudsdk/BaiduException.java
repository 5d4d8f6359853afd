/*
 * Stand-in for the social-share SDK's com.baidu.cloudsdk.BaiduException: why a share failed.
 */
package com.baidu.cloudsdk;

public class BaiduException extends RuntimeException {

	public BaiduException(String message) {
		super(message);
	}

	public BaiduException(String message, Throwable cause) {
		super(message, cause);
	}
}
