package com.ralretia.Splendor.gp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
