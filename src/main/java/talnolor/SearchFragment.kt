package talnolor

/** The location search under the name that its speech input's callback (SearchCallbacks) uses. */
typealias SearchFragment = LocationSearchFragment
