package com.evronia.yayagushi.car.restriction.base;

public final class BuildConfig {
}
