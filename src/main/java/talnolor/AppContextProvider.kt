/*
 * Wraps a given Context so it can be handed out wherever a ContextProvider is expected.
 */
package talnolor

import android.content.Context

internal class AppContextProvider(
  override val context: Context,
) : ContextProvider
