package com.evronia.lib.pay.vivo;

public final class BuildConfig {}
