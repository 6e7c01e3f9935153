package talnolor

/** One choice of a list (see SelectableItemView): its [key], the [name] and icon shown, and whether it is the current one. */
class SelectableItemViewModel(val key: String, val name: String, val iconResId: Int, val selected: Boolean)
