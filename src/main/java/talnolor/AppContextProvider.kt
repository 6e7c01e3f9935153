package talnolor

import android.content.Context

/**
 * Exposes the Context exactly as it was given, with no conversion.
 */
internal class AppContextProvider(
  public val context: Context,
) : ContextProvider
