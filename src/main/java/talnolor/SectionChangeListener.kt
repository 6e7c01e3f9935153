package talnolor

/** Keeps the observed sections in their order, whichever was added last. */
class SectionChangeListener : Observables.Listener {
    override fun onChanged(registry: Observables.ObserverRegistry) {
        registry.entries?.sortBy { (it as SectionAdapterItem<*>).order }
    }
}
