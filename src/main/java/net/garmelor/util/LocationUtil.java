/*
 * Saves where the phone was when a headset connected or disconnected. start takes the device's
 * address and posts record to the main looper; record reads the newest last-known position from
 * any enabled provider and stores it, with a timestamp, in that headset's saved configuration
 * through HeadsetUtil. getDistance measures between two saved places.
 */
package net.garmelor.util;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.garmelor.app.AppContext;
import net.garmelor.entity.DeviceLocInfo;
import net.garmelor.entity.HeadsetDataConfig;

/** Where the user's headsets were last seen: the phone's position when one connects or disconnects. */
public final class LocationUtil {
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private LocationUtil() {
    }

    public static void initLocation(Context context) {
        // The application context is kept so that no activity stays referenced in this static
        // field.
        LocationUtil.context = context.getApplicationContext();
    }

    /** Records the phone's position into the headset's saved configuration, with whether it is connected by then. */
    public static void start(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        // The address is taken now; the record is written later on the main thread.
        handler.post(() -> record(address));
    }

    private static void record(String address) {
        HeadsetDataConfig config = HeadsetUtil.getHeadsetDataConfigByAddress(address);
        Location location = lastKnownLocation();
        // Nothing is stored for a headset that was never added, or when no position is known or
        // location permission is missing.
        if (config == null || location == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        config.setDeviceLocInfo(new DeviceLocInfo(address, location.getLatitude(), location.getLongitude(), time,
                config.getConnectState() == 2));
        HeadsetUtil.cacheConfig(config);
    }

    private static Location lastKnownLocation() {
        // Falls back to AppContext when initLocation has not been called.
        Context ctx = context != null ? context : AppContext.getContext();
        // Either fine or coarse permission is enough.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Only enabled providers are asked; the fix with the latest time is kept.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** The distance in metres between two places. */
    public static float getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
