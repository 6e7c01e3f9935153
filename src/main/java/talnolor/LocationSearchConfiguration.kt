package talnolor

import java.io.Serializable

/**
 * What the location search screen offers; passed to it under
 * "LocationSearchScreen.LocationSearchConfiguration". The defaults give a plain name search.
 */
class LocationSearchConfiguration : Serializable {
    /** Text the input starts with; it does not trigger a search until changed. */
    var initialInput: String? = null
    var inputHint: String? = null
    /** The search lists no history of its own here, so turning it off changes nothing yet. */
    var enableHistory = true
    /** Focuses the input and opens the keyboard as the screen opens, for a search that starts with typing. */
    var showKeyboard = false
    var requestInputFocus = false
    /** Typed text can be submitted as a location of its own, to be refined later. */
    var allowFreeText = false
    /** Adds the header that explains how to set the start or target. */
    var showSetLocationItem = false
    var isTargetLocation = false
    var contactsEnabled = false
    var externalSearchEnabled = false
    /** Location types of the first result list (Location.type values); empty means all kinds. */
    var primaryFilter: IntArray = IntArray(0)
    /** Location types searched for the second list; empty means no second list. */
    var secondaryFilter: IntArray = IntArray(0)
    var extendedSearch = false
    /** Whether the refinement screen offers to store the refined location as a favourite. */
    var refineOptions = false
}
