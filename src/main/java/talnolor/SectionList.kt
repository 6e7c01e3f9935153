package talnolor

/**
 * The rows of the push center's list: the section headers, each followed by its entries; the
 * headers are ordered by SectionListenerImpl.
 */
object SectionList {
    /** A row of the list. */
    interface Item
}
