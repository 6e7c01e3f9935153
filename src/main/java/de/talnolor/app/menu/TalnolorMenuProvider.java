/*
 * Base for the menu providers. It queues entry changes for a MenuEntryChangeApplier and reports
 * selections through one static LiveData tag. Its AttachListener feeds that tag back into the
 * subclass's updateSelectedItem while a view is attached.
 */
package de.talnolor.app.menu;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.view.View;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import talnolor.MenuEntryChangeApplier;

public abstract class TalnolorMenuProvider implements NavigationMenuProvider {
    /**
     * Starts as null and is shared by all providers, so a selection in one menu reaches every
     * attached one.
     */
    private static final MutableLiveData<String> drawerEntryChanged = new MutableLiveData<>(null);

    public static MutableLiveData getDrawerEntryChanged() {
        return drawerEntryChanged;
    }

    /**
     * addEntry queues code 1 and removeEntry queues code 2. No entry changes until a subclass
     * applies the queue.
     */
    protected final MenuEntryChangeApplier navigationMenuUpdater = new MenuEntryChangeApplier();

    protected MainNavigationHandler navigationDelegate;
    protected String activeTag = null;

    @Override
    public void addEntry(NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 1));
    }

    public abstract View getContentView();

    @Override
    public final void onItemSelected(Context context, String shortTag) {
        drawerEntryChanged.postValue(shortTag);
    }

    @Override
    public void removeEntry(NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 2));
    }

    public abstract void prepareMenu(Context context);

    public abstract void updateSelectedItem(String shortTag);

    /**
     * Observes only while the view is attached, because observeForever has no lifecycle and would
     * otherwise keep this listener registered.
     */
    public final class AttachListener implements View.OnAttachStateChangeListener, Observer<String> {

        @Override
        public final void onChanged(String newTag) {
            // Skips the initial null value and providers with no content view.
            if (getContentView() != null && newTag != null) {
                updateSelectedItem(newTag);
            }
        }

        @Override
        public final void onViewAttachedToWindow(View v) {
            getDrawerEntryChanged().observeForever(this);
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
            getDrawerEntryChanged().removeObserver(this);
        }
    }
}
