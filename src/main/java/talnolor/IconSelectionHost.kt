package talnolor

/** What opened the icon selection: the selected icon goes to its callback. */
interface IconSelectionHost {
    val callback: IconSelector.IconCallback
}
