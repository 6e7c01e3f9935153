/*
 * Supplies a line's styled resource provider only when invoked.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.utils.StyledLineResourceProvider

public class LazyStyledLineProvider(private val context: Context, private val line: Journey) : () -> StyledLineResourceProvider {
  public override operator fun invoke(): StyledLineResourceProvider {
    // No caching: each call asks forDetails again with the same context and journey.
    return StyledLineResourceProvider.forDetails(context, line)
  }
}
