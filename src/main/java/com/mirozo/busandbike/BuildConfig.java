package com.mirozo.busandbike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
