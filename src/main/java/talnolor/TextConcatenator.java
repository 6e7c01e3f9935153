package talnolor;

import java.util.Map;

/**
 * concatenate joins its four arguments in order, the Part values through their string form. apply
 * returns its input unchanged, and onResult returns no value.
 */
public final class TextConcatenator implements Callback, ValueCallback2 {

    public static String concatenate(String str1, Part el, String str2, Part el2) {
        return new StringBuilder(str1)
                .append(el)
                .append(str2)
                .append(el2)
                .toString();
    }

    @Override
    public void onResult(Object obj) {
        Map map = (Map) obj;
        boolean enabled = FeatureFlags.enabled;
    }

    @Override
    public double apply(double d) {
        return d;
    }
}
