/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.data.AccountData: a signed-in forum account.
 */
package com.baidu.tiebasdk.data;

public class AccountData {

	private String id;
	private String account;
	private String bduss;
	private String tbs;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBDUSS() {
		return bduss;
	}

	public void setBDUSS(String bduss) {
		this.bduss = bduss;
	}

	public String getTbs() {
		return tbs;
	}

	public void setTbs(String tbs) {
		this.tbs = tbs;
	}
}
