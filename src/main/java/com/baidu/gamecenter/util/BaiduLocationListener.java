/*
 * Receives results from the Baidu location client and copies time, coordinates, address, city and
 * province into the manager's shared LocationInfo. It then passes that object to each registered
 * callback.
 */
package com.baidu.gamecenter.util;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Iterator;

class BaiduLocationListener
		implements
			NoProGuard,
			BDLocationListener
{
	final BDLocationManager manager;
	
	BaiduLocationListener(BDLocationManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		if(location == null)
		{
			LogUtil.error("LocationManager", "BaiduLocationListener return null");
			return;
		}
		// The info object is created on first use, so callbacks get a non-null object even when
		// this result's type is not stored.
		if(manager.locationInfo == null)
		{
			manager.locationInfo = new LocationInfo(manager);
		}
		int locationType = location.getLocType();
		// Only result types 161, 65 and 61 overwrite the stored fields; other types leave earlier
		// values in place.
		if(locationType == 161 || locationType == 65 || locationType == 61)
		{
			manager.locationInfo.setTime(System.currentTimeMillis());
			manager.locationInfo.setLongitude(location.getLongitude());
			manager.locationInfo.setLatitude(location.getLatitude());
			manager.locationInfo.setAddress(location.getAddrStr());
			manager.locationInfo.setCity(location.getCity());
			manager.locationInfo.setProvince(location.getProvince());
			// For type 65 the listener also asks the client for another location.
			if(locationType == 65)
				manager.locationClient.requestLocation();
		}
		if(manager.callbacks != null)
		{
			Iterator iter = manager.callbacks.iterator();
			do
			{
				if(!iter.hasNext())
					break;
				LocationCallback callback = (LocationCallback)iter.next();
				callback.onLocationReceived(manager.locationInfo);
			} while(true);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location)
	{
	}
}
