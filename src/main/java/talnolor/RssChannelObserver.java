/*
 * Reacts only to RssEvent.Changed, by observing the repository's channel LiveData with an
 * UpdateObserver that gets the updater and the lifecycle owner; other events are ignored.
 */
package talnolor;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;

import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssRepository;

public final class RssChannelObserver implements Observer {
    public final LifecycleOwner lifecycleOwner;
    public final RssRepository repository;
    public final RssUpdater updater;

    public RssChannelObserver(RssRepository rssRepository, LifecycleOwner lifecycleOwner, RssUpdater rssUpdater) {
        this.repository = rssRepository;
        this.lifecycleOwner = lifecycleOwner;
        this.updater = rssUpdater;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object rssEvent) {
        if (rssEvent instanceof RssEvent.Changed) {
            LiveData channels = this.repository.getStore().getChannels();
            // Each Changed event adds one more observer; LiveData ties each one to lifecycleOwner
            // and drops it once that owner is destroyed.
            channels.observe(this.lifecycleOwner, new RssUpdater.Loader.UpdateObserver(channels, this.updater, this.lifecycleOwner));
        }
    }
}
