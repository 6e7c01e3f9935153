package talnolor

/** Hands a product selection made in a filter view to the location details view model. */
class SelectionChangeListener(private val viewModel: LocationDetailsViewModel) : OptionSelectionListener {
    override fun onOptionSelected(selection: Int) {
        viewModel.productSelectionLive.value = selection
    }
}
