package talnolor

/**
 * Creates a [FragmentViewModel] from lazily provided arguments.
 */
class ResultFactory(private val factory: () -> FragmentViewModel.Args) : () -> FragmentViewModel {
    /**
     * The args factory runs on each invoke, so every view model is built from fresh args.
     */
    override fun invoke(): FragmentViewModel = FragmentViewModel(factory().build())
}
