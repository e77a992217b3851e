package com.evronia.lib.pay.alipay;

public final class BuildConfig {
}
