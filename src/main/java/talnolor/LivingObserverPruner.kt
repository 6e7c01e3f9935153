package talnolor

/**
 * Holds observers bound to screens; drops those whose screens are no longer on any stack.
 */
interface LivingObserverPruner {
    fun pruneLivingObservers(livingObservers: ArrayList<BaseScreenFragment>)
}
