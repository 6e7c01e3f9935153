package talnolor

internal class PreferenceTextItem (
    val title: String?,
    val getText: ()->CharSequence,
    val onChange: (CharSequence)->Unit
) : PreferenceAdapter.Item(4) {
    companion object {

        public fun create(
            title: String,
            prefKey: String
        ): PreferenceTextItem {
            // The value is stored as plain text with toString, and read back under the same
            // prefKey.
            return PreferenceTextItem(title, {PrefsHelper.getString(prefKey)}, {PrefsHelper.putString(prefKey, it.toString()) })
        }
    }
}
