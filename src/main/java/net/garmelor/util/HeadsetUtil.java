/*
 * Keeps the user's added headsets as a map from Bluetooth address to HeadsetDataConfig, read from
 * a JSON preference on first use and written back in full after every change. Lookups, the
 * last-connected flag and removal all go through that one synchronized map. The other methods work
 * on scan results and devices: naming a headset, reading its model from Apple manufacturer data,
 * estimating distance from signal strength, and showing its picture.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;

/** The headsets the user has added, kept by address as JSON in the preferences. */
public final class HeadsetUtil {
    private static final String KEY_HEADSET_CONFIGS = "headset_configs";
    private static final int APPLE_MANUFACTURER_ID = 76;
    /**
     * Filled on first access by configs(); null until then. Every use goes through a method
     * synchronized on the class.
     */
    private static Map<String, HeadsetDataConfig> configs;

    private HeadsetUtil() {
    }

    private static synchronized Map<String, HeadsetDataConfig> configs() {
        if (configs == null) {
            // With nothing saved, the default "{}" parses to an empty map; a null result is still
            // replaced with an empty map.
            Map<String, HeadsetDataConfig> saved = new Gson().fromJson((String) SPHelp.getAppParam(KEY_HEADSET_CONFIGS, "{}"),
                    new TypeToken<LinkedHashMap<String, HeadsetDataConfig>>() {
                    }.getType());
            configs = saved == null ? new LinkedHashMap<>() : saved;
        }
        return configs;
    }

    private static synchronized void save() {
        // Serializes the whole map each time, so one change rewrites every saved headset.
        SPHelp.setAppParam(KEY_HEADSET_CONFIGS, new Gson().toJson(configs()));
    }

    /**
     * Configs without an address are ignored; one with an address already stored replaces the
     * earlier entry.
     */
    public static synchronized void cacheConfig(HeadsetDataConfig config) {
        if (config == null || config.getHeadsetAddress() == null) {
            return;
        }
        configs().put(config.getHeadsetAddress(), config);
        save();
    }

    public static synchronized HeadsetDataConfig getHeadsetDataConfigByAddress(String address) {
        return address == null ? null : configs().get(address);
    }

    public static synchronized Map<String, HeadsetDataConfig> getValidConfigMap() {
        // A copy, so callers can iterate while the map changes; the config objects inside are the
        // same ones stored here.
        return new LinkedHashMap<>(configs());
    }

    public static synchronized List<HeadsetDataConfig> getValidConfigs() {
        return new ArrayList<>(configs().values());
    }

    public static synchronized HeadsetDataConfig getLastConnectHeadset() {
        // The first flagged headset in insertion order wins.
        for (HeadsetDataConfig config : configs().values()) {
            if (config.isLastConnect()) {
                return config;
            }
        }
        return null;
    }

    /**
     * Clears the flag on every stored headset before setting it on the given one, so afterwards
     * only that headset is flagged.
     */
    public static synchronized void setLastConnectHeadset(HeadsetDataConfig lastConnect) {
        for (HeadsetDataConfig config : configs().values()) {
            config.setLastConnect(false);
        }
        lastConnect.setLastConnect(true);
        cacheConfig(lastConnect);
    }

    /** The headset the app is working with: the one that connected last. */
    public static HeadsetDataConfig getsSelectHeadsetDataConfig() {
        return getLastConnectHeadset();
    }

    public static HeadsetDataConfig refresh(HeadsetDataConfig config) {
        // Returns the stored instance for the same address, or null if that headset was removed or
        // never saved.
        return config == null ? null : getHeadsetDataConfigByAddress(config.getHeadsetAddress());
    }

    public static synchronized void removeDevice(HeadsetDataConfig config) {
        configs().remove(config.getHeadsetAddress());
        save();
    }

    public static HeadsetDataConfig saveUserSelectedModel(HeadsetDataConfig config, HeadsetEnum headsetEnum) {
        config.setHeadsetEnum(headsetEnum);
        config.setModelSelectedByUser(true);
        cacheConfig(config);
        return config;
    }

    public static String getAliasName(BluetoothDevice device) {
        try {
            // Android 11 and later give the user-set alias; older versions give the device name.
            // Both return null when the Bluetooth permission is missing.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? device.getAlias() : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The model an Apple advert names (its fourth byte), else UNKNOWN. */
    public static HeadsetEnum getDeviceEnum(ScanResult result) {
        // 76 is Apple's Bluetooth company identifier; adverts without Apple data, or with fewer
        // than four bytes, give UNKNOWN.
        byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(APPLE_MANUFACTURER_ID);
        if (data == null || data.length < 4) {
            return HeadsetEnum.UNKNOWN;
        }
        return HeadsetEnum.deviceEnumCreator.getDevice(data[3]);
    }

    public static String getDeviceName(ScanResult result) {
        String name = getAliasName(result.getDevice());
        // Without a readable name, the model's name string is used.
        return name == null ? AppContext.getString(getDeviceEnum(result).getNameRes()) : name;
    }

    /** Rough distance in metres from the signal strength (1 m reference -59 dBm, free space). */
    public static double getDistance(int rssi) {
        // For example, rssi -79 gives 10^((-59+79)/20) = 10^1 = 10 m; rssi -59 gives 1 m.
        return Math.pow(10, (-59 - rssi) / 20.0);
    }

    /** Shows the headset's picture in the view. */
    public static void changeHeadsetView(HeadsetDataConfig config, ImageView imageView) {
        imageView.setImageURI(Uri.parse(config.getHeadsetImageItem().getDisplayImage()));
    }
}
