package mobi.zendanix.lianxuxjld;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
