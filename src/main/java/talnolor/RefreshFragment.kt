package talnolor

/** A screen whose view model a swipe refreshes. */
interface RefreshFragment {
    val viewModel: PushViewModel
}
