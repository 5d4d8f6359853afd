/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.shell.response.GetPortraitResponse: the
 * URL of the account's portrait image.
 */
package com.baidu.sapi2.shell.response;

public class GetPortraitResponse extends SapiResponse {

	public String portrait;
}
