package com.evronia.lib.pay.huawei;

public final class BuildConfig {
}
