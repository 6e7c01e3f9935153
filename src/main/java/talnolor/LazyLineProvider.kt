package talnolor

import android.content.Context
import de.talnolor.data.ConSection
import de.talnolor.utils.StyledLineResourceProvider

/** The line look of a section, made only when a line is really drawn. */
class LazyLineProvider(private val context: Context, private val section: ConSection) : () -> StyledLineResourceProvider {
    override fun invoke(): StyledLineResourceProvider = StyledLineResourceProvider(context, section.destination)
}
