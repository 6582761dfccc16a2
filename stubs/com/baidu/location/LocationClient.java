package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient. Each start() reads the device's last known
 * location from Android's LocationManager and hands one BDLocation to the listener on the main
 * thread: locType 161 with latitude/longitude for a fix, 62 when there is none.
 */
public class LocationClient {
	private final Context context;
	private BDLocationListener listener;
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final BDLocation result = new BDLocation();
		Location last = lastKnownLocation();
		if (last != null) {
			result.setLocType(161);
			result.setLatitude(last.getLatitude());
			result.setLongitude(last.getLongitude());
		} else {
			result.setLocType(62);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveLocation(result);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	// The first provider that has a last known location; without location permission there is none.
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// no permission: reported as no location
		}
		return null;
	}
}
