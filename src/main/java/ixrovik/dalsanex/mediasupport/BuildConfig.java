package ixrovik.dalsanex.mediasupport;

public final class BuildConfig {
}
