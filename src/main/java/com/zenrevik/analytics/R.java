package com.zenrevik.analytics;

public final class R {
}
