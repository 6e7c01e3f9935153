package talnolor

/**
 * Tags of the menu entries that show a web page: the prefix and what names the page's address
 * (its settings key, or its resource id).
 */
object WebPageUrls {
    @JvmStatic
    fun createTag(prefix: String, urlKey: String?): String = prefix + urlKey

    @JvmStatic
    fun createTag(prefix: String, urlRes: Int): String = prefix + urlRes
}
