package com.activity.pan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
