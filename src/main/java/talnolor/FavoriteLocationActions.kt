package talnolor

import android.content.Context
import de.talnolor.android.R

/**
 * What the favorite dialog's confirmations need (see isConfirmed): the context to show them in, and
 * the favorite edited with the texts that ask before its changes are dropped (askAndCancelJob).
 */
interface FavoriteLocationActions {
    val context: Context
    val viewModel: FavoriteLocationViewModel

    fun dialogMessageRes(): Int = R.string.haf_favorite_discard_question
    fun dialogPositiveRes(): Int = R.string.haf_favorite_discard
    fun dialogNegativeRes(): Int = R.string.haf_cancel
}
