package ixrovik.dalsanex.mediasupportexo;

public final class BuildConfig {
}
