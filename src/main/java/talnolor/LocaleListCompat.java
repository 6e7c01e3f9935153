/*
 * Reads a Configuration's LocaleList directly, and writes one taken from a LocaleHolder whose held
 * value is cast to LocaleList.
 */
package talnolor;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class LocaleListCompat {

    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleHolder localeHolder) {
        configuration.setLocales((LocaleList) localeHolder.value.get());
    }
}
