package com.evronia.yayagushi.bot.base;

public final class BuildConfig {
}
