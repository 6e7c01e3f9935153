package talnolor

/** Starts a connection search for a prepared request and shows its results. */
object ConnectionSearchLauncher {

    class Builder {
        var request: ConnectionRequest? = null
        private var requestCode = 7

        fun setRequestCode(code: Int): Builder = apply { requestCode = code }

        fun start(navigation: ViewNavigation) {
            val request = request ?: return
            navigation.show(PlannerFragments.createPlannerFragment(request, false), requestCode)
        }
    }
}
