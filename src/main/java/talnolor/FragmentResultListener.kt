package talnolor

import android.os.Bundle

/**
 * Receives the results that FragmentResultManager delivers for a request key.
 */
fun interface FragmentResultListener {
    fun onFragmentResult(result: Bundle, requestKey: String)
}
