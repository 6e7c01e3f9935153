package talnolor;

public final class TestEnvironmentDetector {

    public static final Class<?> ANDROID_MEMORY_CLASS;

    public static final boolean IS_ROBOLECTRIC;

    static {
        Class<?> memClass = null;
        try {
            memClass = Class.forName("libcore.io.Memory");
        } catch (Throwable e) {
        }
        ANDROID_MEMORY_CLASS = memClass;
        boolean isRobo = false;
        try {
            memClass = Class.forName("org.robolectric.Robolectric");
            isRobo = true;
        } catch (Throwable ex) {

        }
        IS_ROBOLECTRIC = isRobo;
    }

    /**
     * Returns true if libcore.io.Memory is available and Robolectric is not.
     *
     * @return true if real android environment is running, false otherwise
     */
    public static boolean isRealAndroidRuntime() {
        return ANDROID_MEMORY_CLASS != null && !IS_ROBOLECTRIC;
    }

}
