/*
 * Application subclass holding one public, non-final static: the pay channel, which any code may
 * read or replace.
 */
package com.fenvelix.fish2.online;

import android.app.Application;

/**
 * The application class named in the manifest. paytype is the channel that the bridge, the pay
 * requests and the download link carry.
 */
public class CmgameApplication extends Application {
    public static String paytype = Content.PAYTYPE;
}
