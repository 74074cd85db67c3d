/*
 * onStartCommand reads the report target from the intent, registers this service for GPS and
 * network updates and starts the self-rescheduling report runnable. onLocationChanged stores the
 * newest fix in a field that send reads on each tick. The Handler and the location callbacks both
 * use the main looper, so the field is read and written on one thread. onDestroy cancels both the
 * loop and the updates.
 */
package com.zenrarel.common;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.common.entity.EventBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs after a sign-in: every 30 s (first at once) posts the device location, in AMap's
 * coordinates like the map's sign-in point, to the calIsoutArea URL; an answer with data true
 * (outside the area) posts EventBean 1003, which starts the sign-out countdown. Stopped by its
 * action after a sign-out.
 */
public class GpsService extends Service implements LocationListener {
    /**
     * 30 000 ms serves as both the report period and the minimum time between location updates.
     */
    private static final long INTERVAL = 30000;
    private final Handler handler = new Handler();
    private LocationManager locationManager;
    private Location location;
    private String url;
    private String itemId;
    private boolean isSupport;
    private boolean isCommunity;

    /**
     * Each run posts itself again, so one chain continues until removeCallbacks.
     */
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            send();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        url = intent.getStringExtra("calIsoutArea");
        itemId = intent.getStringExtra("itemId");
        isSupport = intent.getBooleanExtra("isSupportId", false);
        isCommunity = intent.getBooleanExtra("isCommunity", false);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // Seeds the first fix from the last known location, preferring GPS; a location
                    // from an earlier start command is kept.
                    if (location == null) location = last;
                    // Minimum distance 0 means updates arrive by time alone.
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Removing first keeps a repeated start command from starting a second chain.
        handler.removeCallbacks(report);
        handler.post(report);
        // If the system kills the service, it restarts it with the same intent, so the extras are
        // read again.
        return START_REDELIVER_INTENT;
    }

    private void send() {
        // Nothing is sent until a fix exists.
        if (location == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // supportId wins when both flags are set, then maId, and mlId when neither is.
        params.put(isSupport ? "supportId" : isCommunity ? "maId" : "mlId", itemId);
        params.put("memberId", AppContext.getMemberId());
        // Converts the raw GPS coordinates into AMap's system, so they compare with the map's
        // sign-in point.
        LatLng point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        params.put("longItude", point.longitude + "");
        params.put("latItude", point.latitude + "");
        HttpSender.post(url, params, new DefaultGsonHttpListener(false) {
            @Override
            public void onSuccessData(String data) {
                // Only the exact data "true" triggers the event; "false" or any other value does
                // nothing.
                if ("true".equals(data)) {
                    EventBus.getDefault().post(new EventBean(itemId, isCommunity, isSupport, false, KeySet.EVENT_SIGN_BACk));
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps the latest fix from either provider, without comparing accuracy.
        this.location = location;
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the loop would keep posting reports after the service is gone.
        handler.removeCallbacks(report);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
