package com.alsalin.dragonfarmii;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
