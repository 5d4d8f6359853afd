/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.shell.response.SapiResponse: a successful
 * account service reply.
 */
package com.baidu.sapi2.shell.response;

public class SapiResponse {

	public int errorCode;
	public String errorMsg;
}
