package talnolor

/** The kids app's screens and their state. */
class FragmentViewModel {
    enum class Screen { KidsOptions }
}
