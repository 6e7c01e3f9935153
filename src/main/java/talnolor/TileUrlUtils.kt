package talnolor

import android.content.Context

/**
 * Tile URL templates: the placeholders $(x), $(y), $(z) (the tile), $(host) (one of a mode's hosts)
 * and $(r) (the retina suffix); {x}-style placeholders are read as the same.
 */
object TileUrlUtils {
    private const val RETINA = "\$(r)"

    /** Screens of at least twice the base density get 512-pixel tiles where the URL offers them. */
    @JvmStatic
    fun isRetina(context: Context): Boolean = context.resources.displayMetrics.density >= 2f

    /** The template with {name} placeholders written as $(name). */
    @JvmStatic
    fun normalizeUrl(url: String?): String = url.orEmpty().trim().replace(Regex("\\{([a-z_]+)\\}"), "\\$($1)")

    /** Whether the template has a retina placeholder. */
    @JvmStatic
    fun supportsRetina(url: String): Boolean = url.contains(RETINA)

    @JvmStatic
    fun replaceParam(url: String, name: String, value: String): String = url.replace("\$($name)", value)

    /** A template whose host was not filled has none left out: the placeholder goes. */
    @JvmStatic
    fun resolveHost(url: String): String = replaceParam(url, "host", "")

    @JvmStatic
    fun withRetina(url: String, retina: Boolean): String = url.replace(RETINA, if (retina) "@2x" else "")

    /** The URL of the tile at [x], [y] of [zoom]. */
    @JvmStatic
    fun buildTileUrl(y: Int, zoom: Int, x: Int, baseUrl: String): String =
        replaceParam(replaceParam(replaceParam(baseUrl, "x", "$x"), "y", "$y"), "z", "$zoom")
}
