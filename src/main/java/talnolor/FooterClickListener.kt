package talnolor

/** Told when the footer of a board asks for later entries. */
interface FooterClickListener {
    fun onLaterClick()
}
