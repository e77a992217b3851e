package MisaVo;

public final class BuildConfig {
}
