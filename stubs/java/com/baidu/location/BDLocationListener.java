/*
 * Stand-in for the location SDK's com.baidu.location.BDLocationListener: receives fixes.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
