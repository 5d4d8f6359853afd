/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.SapiAccount: the signed-in account
 * (user id, user name and the session tokens).
 */
package com.baidu.sapi2;

public class SapiAccount {

	public String uid;
	public String username;
	public String displayname;
	public String bduss;
	public String ptoken;
	public String stoken;
}
