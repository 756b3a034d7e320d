package com.galdano.enterprise;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
