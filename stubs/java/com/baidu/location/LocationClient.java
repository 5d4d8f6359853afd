/*
 * Stand-in for the location SDK's com.baidu.location.LocationClient over Android's LocationManager.
 * start() reports the last known fix (as cached) and then the provider's updates every scan span;
 * requestLocation() asks for one fresh fix. Fixes come from the network provider, or the GPS one
 * when the option opens it; coordinates are the platform's (no coordinate-system conversion).
 * When no provider can be used a fix of type 62 is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location, typeOf(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		String provider = provider();
		if (provider == null) {
			deliverFailure();
			return;
		}
		try {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				deliver(last, BDLocation.TypeCacheLocation);
			}
			if (option.scanSpan >= 1000) {
				manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			deliverFailure();
		}
	}

	public void stop() {
		started = false;
		try {
			manager.removeUpdates(updates);
		} catch (SecurityException e) {
		}
	}

	/** Asks for one fresh fix. Returns 0, or 6 when the client isn't started. */
	public int requestLocation() {
		if (!started) {
			return 6;
		}
		String provider = provider();
		if (provider == null) {
			deliverFailure();
			return 0;
		}
		try {
			manager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
		} catch (SecurityException e) {
			deliverFailure();
		}
		return 0;
	}

	private String provider() {
		if (manager == null) {
			return null;
		}
		if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		}
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		return null;
	}

	private static int typeOf(Location location) {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
	}

	private void deliverFailure() {
		BDLocation loc = new BDLocation();
		loc.setLocType(BDLocation.TypeCriteriaException);
		notifyListeners(loc);
	}

	/** Address lookups block, so the fix is completed and reported off the caller's thread. */
	private void deliver(final Location location, final int type) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				BDLocation loc = new BDLocation();
				loc.setLocType(type);
				loc.setLatitude(location.getLatitude());
				loc.setLongitude(location.getLongitude());
				if ("all".equals(option.addrType) && Geocoder.isPresent()) {
					try {
						List<Address> found = new Geocoder(context).getFromLocation(
								location.getLatitude(), location.getLongitude(), 1);
						if (found != null && !found.isEmpty()) {
							Address a = found.get(0);
							StringBuilder line = new StringBuilder();
							for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
								line.append(a.getAddressLine(i));
							}
							loc.setAddrStr(line.toString());
							loc.setCity(a.getLocality());
							loc.setProvince(a.getAdminArea());
						}
					} catch (Exception e) {
						// no address for this fix
					}
				}
				notifyListeners(loc);
			}
		}, "location-client");
		t.start();
	}

	private void notifyListeners(BDLocation loc) {
		List<BDLocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener l : copy) {
			l.onReceiveLocation(loc);
		}
	}
}
