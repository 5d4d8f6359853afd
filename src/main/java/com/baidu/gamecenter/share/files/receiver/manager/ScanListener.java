package com.baidu.gamecenter.share.files.receiver.manager;

import java.util.List;

/**
 * Wi-Fi搜索回调接口。可以通过实现该接口来实现对网络搜索的监听。
 *
 */
public interface ScanListener
{

	/**
	 * 搜索完成但没有找到可用设备时回调
	 */
	public void onNoNetworksFound();
	
	/**
	 * 搜索完成回调, 依据plist的长度和autoLogin的情况决定
	 * @param plist
	 * 					搜索到的网络列表
	 * @param autoLogin
	 * 					是否自动登录
	 */
	public void onNetworksFound(List plist, boolean autoLogin);
}
