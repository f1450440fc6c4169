package jp.brivilio.beetlemania;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
