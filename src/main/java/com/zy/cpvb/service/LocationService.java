/*
 * Resolves the device's city once per start. onStartCommand hands locate to a new thread, because
 * getLastKnownLocation and the Geocoder lookup can block, and that thread stops the service when
 * done. locate takes the newest fix among the enabled providers. Only when a geocoder exists and
 * the first address names a locality does it write the city and the first address line to
 * MyApplication and the city to preferences; every other outcome leaves earlier values in place.
 */
package com.zy.cpvb.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 定位服务: turns the last known location into a city with Geocoder and keeps it as the
 * "location" preference and in MyApplication (city name and address).
 */
public class LocationService extends Service {
	private static final String TAG = "LocationService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				locate();
				stopSelf();
			}
		}).start();
		// Not sticky, so a process killed mid-lookup does not bring the service back by itself.
		return START_NOT_STICKY;
	}

	private void locate() {
		try {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			Location location = null;
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location == null || !Geocoder.isPresent()) {
				return;
			}
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
				return;
			}
			Address address = addresses.get(0);
			MyApplication.getInstance().setCity_name(address.getLocality());
			MyApplication.getInstance().setAddr(address.getAddressLine(0));
			SharedPreferencesUtil.putString(getApplicationContext(), "location", address.getLocality());
		} catch (Exception e) {
			// No permission or no geocoder service: nothing is written.
			Log.e(TAG, "location not found", e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
