package talnolor

/** Told which value was picked in a [ChoiceNode]. */
fun interface ChoiceChangeListener {
    fun onChoiceChanged(value: String)
}
