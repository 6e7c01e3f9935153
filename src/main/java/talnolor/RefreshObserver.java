/*
 * An observer that calls refresh on its ClickableHolder for every change and ignores the new
 * value.
 */
package talnolor;

import androidx.lifecycle.Observer;

public final class RefreshObserver implements Observer {
    public final ClickableHolder owner;

    public RefreshObserver(ClickableHolder clickableHolder) {
        this.owner = clickableHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        this.owner.refresh();
    }
}
