/*
 * Builds subscription entries for the push center: each object is cast to a push event group and
 * wrapped in an entry using the fragment's context.
 */
package talnolor;

public final class ContextFactory implements EntryFactory {
    public final PushCenterFragment fragment;

    public ContextFactory(PushCenterFragment pushCenterFragment) {
        this.fragment = pushCenterFragment;
    }

    @Override
    public final SubscriptionEntry create(Object obj) {
        PushEventGroup overview = (PushEventGroup) obj;
        int i = PushCenterFragment.DEFAULT_INDEX;
        // requireContext throws when the fragment is not attached.
        return new PushEventGroupEntry(this.fragment.requireContext(), overview);
    }
}
