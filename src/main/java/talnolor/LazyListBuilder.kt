/*
 * Records LazyListScope declarations as an interval list, where each addItems call appends one
 * interval of count items sharing a content type and item content.
 */
package talnolor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.MutableIntervalList

public class LazyListBuilder(content: LazyListScope.() -> Unit) : LazyListBuilderBase<LazyListItem>(),
    LazyListScope {

    val items = MutableIntervalList<LazyListItem>()

    /**
     * Must come after the items field, because addItems writes into it while content runs.
     */
    init {
        content()
    }

    override fun addItems(
        count: Int,
        contentType: ItemContentType,
        itemContent: ItemContent
    ) {
        items.addInterval(
            count,
            LazyListItem(
                contentType,
                itemContent
            )
        )
    }
}
