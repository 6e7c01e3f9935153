package talnolor;

public final class Defaults {
    public static final Config DEFAULT_CONFIG = Config.DEFAULT;
}
