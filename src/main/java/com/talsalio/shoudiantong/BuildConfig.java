package com.talsalio.shoudiantong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
