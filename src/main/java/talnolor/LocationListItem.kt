package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location
import de.talnolor.utils.livedata.multiMapLiveData
import java.util.Locale
import java.util.regex.Pattern

class LocationListItem(
    location: Location,
    context: Context,
    val compact: Boolean,
) : LocationItemBase(context, location) {
    /**
     * A source for all four combined values below; the mappers receive its value but do not read
     * it.
     */
    val queryLive = MutableLiveData<QueryState>(null)
    val titleText: LiveData<CharSequence> = multiMapLiveData(title, queryLive, LocationTitleMapper(this))
    val subtitleText: LiveData<CharSequence> = multiMapLiveData(description, queryLive, LocationDescriptionMapper(this))
    val iconLive: LiveData<Drawable> = multiMapLiveData(drawable, queryLive, LocationIconMapper.INSTANCE)
    /**
     * isSearchable() is evaluated only once, when the item is constructed.
     */
    val enabledLive: LiveData<Boolean> = multiMapLiveData(MutableLiveData(isSearchable()), queryLive, locationData, LocationEnabledMapper(this))
    /**
     * Read by highlightMatches; this string, not the QueryState, decides what is bolded.
     */
    var query: String? = null
    var priority = 0

    override fun sortPriority() = priority

    override fun isSelectable() = true

    override fun enabledData() = enabledLive

    /**
     * Products show only when config does not hide them, the location's type is 1 and it has
     * products; showLocationDetails is the inverse.
     */
    override fun showProducts() = !MainConfig.instance.getBoolean("STATION_LIST_HIDE_PRODUCTS", false) && location.type == 1 && location.products.isNotEmpty()

    override fun showDirection() = !directionDisabled && location.type in listOf(1, 3, 2) && geoPointLiveData != null

    override fun iconData(): LiveData<Drawable> = iconLive

    override fun titleData(): LiveData<CharSequence> = titleText

    override fun descriptionData(): LiveData<CharSequence> = subtitleText

    override fun maxLines() = Int.MAX_VALUE

    override fun isIconVisible() = true

    /** A list row shows the location's info text (e.g. a station's notice). */
    override fun isInfoTextVisible() = true

    override fun showLocationDetails(): Boolean = !showProducts()

    companion object {
        // Without a non-blank query the input is returned unchanged. Otherwise the query is split
        // on non-word characters, and each word of the lowercased title that starts with a term
        // gets that term's length in bold. For example, the query "main st" on "Main Street" bolds
        // "Main" and "St".
        @JvmStatic
        fun highlightMatches(item: LocationListItem, sequence: CharSequence): CharSequence {
            val lowercaseTitle = sequence.toString().lowercase(Locale.getDefault())
            var title = sequence
            val query = item.query?.trim()?.lowercase(Locale.getDefault())
            query?.takeIf { it.isNotEmpty() }?.let {
                val spanString = SpannableString(sequence)
                val q = it.split(Regex("\\W")).toTypedArray()
                val wordPattern = Pattern.compile("(\\w*)")
                val wordMatcher = wordPattern.matcher(lowercaseTitle)
                while (wordMatcher.find()) {
                    // The pattern also matches empty strings between words; this check skips them.
                    if (wordMatcher.group()!!.trim().isNotEmpty()) {
                        for (terms in q) {
                            if (wordMatcher.group()!!.startsWith(terms)) {
                                val s = wordMatcher.start(0)
                                val e = s + terms.length
                                spanString.setSpan(StyleSpan(Typeface.BOLD), s, e, 0)
                            }
                        }
                    }
                }
                title = spanString
            }
            return title
        }
    }
}

/** The title is the stored name or the location's own, with the query's words in bold. */
internal class LocationTitleMapper(private val item: LocationListItem) : (CharSequence?, QueryState?) -> CharSequence {
    override fun invoke(title: CharSequence?, query: QueryState?) = LocationListItem.highlightMatches(item, title ?: item.location.name)
}

/** The description is the stored one; without one the row shows none. */
internal class LocationDescriptionMapper(private val item: LocationListItem) : (CharSequence?, QueryState?) -> CharSequence {
    override fun invoke(description: CharSequence?, query: QueryState?): CharSequence = description ?: ""
}

/** Without a stored icon an empty drawable keeps the row's layout. */
internal class LocationIconMapper private constructor() : (Drawable?, QueryState?) -> Drawable {
    override fun invoke(drawable: Drawable?, query: QueryState?): Drawable = drawable ?: ColorDrawable(Color.TRANSPARENT)

    companion object {
        @JvmField
        val INSTANCE = LocationIconMapper()
    }
}

/** A row can be picked when it starts a search or holds a location. */
internal class LocationEnabledMapper(private val item: LocationListItem) : (Boolean?, QueryState?, Location?) -> Boolean {
    override fun invoke(searchable: Boolean?, query: QueryState?, location: Location?) = searchable == true || location != null
}
