package com.evronia.lib.pay.wxpay;

public final class BuildConfig {
}
