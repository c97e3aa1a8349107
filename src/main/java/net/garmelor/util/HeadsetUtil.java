package net.garmelor.util;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import net.garmelor.entity.HeadsetDataConfig;

/** The saved configuration of each headset the user added, keyed by its Bluetooth address. */
public final class HeadsetUtil {
    private static final String KEY_CONFIGS = "headset_configs";

    private HeadsetUtil() {
    }

    private static Map<String, HeadsetDataConfig> loadConfigs() {
        Map<String, HeadsetDataConfig> configs = new Gson().fromJson((String) SPHelp.getAppParam(KEY_CONFIGS, "{}"),
                new TypeToken<LinkedHashMap<String, HeadsetDataConfig>>() {
                }.getType());
        return configs == null ? new LinkedHashMap<>() : configs;
    }

    private static void saveConfigs(Map<String, HeadsetDataConfig> configs) {
        SPHelp.setAppParam(KEY_CONFIGS, new Gson().toJson(configs));
    }

    public static HeadsetDataConfig getHeadsetDataConfigByAddress(String address) {
        String normalized = BluetoothAddressNormalizer.normalize(address);
        return normalized == null ? null : loadConfigs().get(normalized);
    }

    /** The selected headset: the one that connected last. */
    public static HeadsetDataConfig getsSelectHeadsetDataConfig() {
        for (HeadsetDataConfig config : loadConfigs().values()) {
            if (config.isLastConnect()) {
                return config;
            }
        }
        return null;
    }

    public static void cacheConfig(HeadsetDataConfig config) {
        String normalized = BluetoothAddressNormalizer.normalize(config.getHeadsetAddress());
        if (normalized == null) {
            return;
        }
        Map<String, HeadsetDataConfig> configs = loadConfigs();
        configs.put(normalized, config);
        saveConfigs(configs);
    }

    public static void setLastConnectHeadset(HeadsetDataConfig config) {
        String normalized = BluetoothAddressNormalizer.normalize(config.getHeadsetAddress());
        if (normalized == null) {
            return;
        }
        Map<String, HeadsetDataConfig> configs = loadConfigs();
        for (HeadsetDataConfig other : configs.values()) {
            other.setLastConnect(false);
        }
        config.setLastConnect(true);
        configs.put(normalized, config);
        saveConfigs(configs);
    }

    /** The name the user gave the device in the phone's Bluetooth settings, or null. */
    public static String getAliasName(BluetoothDevice device) {
        try {
            return device == null ? null : device.getAlias();
        } catch (SecurityException e) {
            return null;
        }
    }
}
