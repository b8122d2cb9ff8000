/*
 * Reads the system's per-device id through the given context's content resolver on each call;
 * nothing is cached, so every call queries the settings again.
 */
package com.fenvelix.fish2.online;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device id, the ANDROID_ID of Settings.Secure.
 */
public class DeviceFactory {
    private final Context context;

    public DeviceFactory(Context context) {
        this.context = context;
    }

    public String getDeviceid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
