package com.milavia.reversevideo.reverseVideoFXCamera;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
