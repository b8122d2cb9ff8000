package com.fenvelix.fish2.online;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
