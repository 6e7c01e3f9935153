package de.talnolor.utils

import android.os.Bundle
import talnolor.Request

/** Puts [params] into [bundle] under [key] in their stored text form; null leaves the key out. */
fun putRequestParams(bundle: Bundle, key: String, params: Request?): Bundle {
    params?.serialize2(0)?.let { bundle.putString(key, it) }
    return bundle
}
