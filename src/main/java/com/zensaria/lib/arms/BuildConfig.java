package com.zensaria.lib.arms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
