package com.zenrevik.analytics;

public final class BuildConfig {
}
