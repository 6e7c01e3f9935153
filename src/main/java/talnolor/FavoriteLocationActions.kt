package talnolor

import android.content.Context

/**
 * What the favorite dialog's confirmations need (see isConfirmed): the context to show them in.
 */
interface FavoriteLocationActions {
    val context: Context
}
