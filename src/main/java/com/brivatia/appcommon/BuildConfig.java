package com.brivatia.appcommon;

public final class BuildConfig {
}
