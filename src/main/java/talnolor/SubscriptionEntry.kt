package talnolor

/**
 * One row of the push center's list: an item of a section with the texts it shows. The section
 * sets itself when it makes the entry.
 */
open class SubscriptionEntry(val data: Any?, val title: CharSequence?, val details: CharSequence?) : SectionList.Item {
    var isSelected = false
    var section: SectionAdapterItem<*>? = null
}
