package talnolor

import android.content.Context

/**
 * Gives the Context that a piece of code works in, without that code holding on to where it came from.
 */
interface ContextProvider {
    val context: Context
}

/** What LocationPermissionProvider builds its checkers on. */
typealias PermissionOwner = ContextProvider
