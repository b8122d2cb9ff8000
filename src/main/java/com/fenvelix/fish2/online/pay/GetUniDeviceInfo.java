/*
 * An Activity subclass holding only a log tag and a permission request code.
 */
package com.fenvelix.fish2.online.pay;

import android.app.Activity;

public class GetUniDeviceInfo extends Activity {

    private static final String TAG = GetUniDeviceInfo.class.getSimpleName();
    private static final int PERMISSION_DEVICE_REQUEST_CODE = 10086;
}
