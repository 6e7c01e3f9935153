/*
 * Selects the avatar at RESULT_SELECTED_POSITION; a missing key yields -1, and any negative
 * position selects nothing.
 */
package talnolor

import android.os.Bundle

class SelectionResultListener(private val owner: KidsScreenHolder) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, fragmentResultKey: String) {
        result.getInt("RESULT_SELECTED_POSITION", -1).takeIf { it >= 0 }?.let {
            owner.selector.select(owner.adapterHolder.avatars[it] as SelectionItem)
        }
    }
}
