// Stand-in for Qiyu's customer-service SDK; the service is not rebuilt. It keeps the user info and the
// service screen it was asked to open.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFUserInfo userInfo;
    public static String openedTitle;
    public static ConsultSource openedSource;

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /**
     * Opens no screen; only keeps the title and source.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }
}
