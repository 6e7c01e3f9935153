/*
 * Drives a bottom navigation bar as the app's menu. getNavigationMenu inflates the bar once per
 * activity and fills it from one static LiveData list of entries. It also registers an attach
 * listener, so that tags posted through onItemSelected come back as updateSelectedItem calls while
 * the bar is attached. Tab callbacks keep activeTag in step and hand navigation to a
 * MainNavigationHandler. Queued entry changes reach the bar through applyPendingChanges, which
 * reposts the list.
 */
package de.talnolor.app.menu;

import androidx.lifecycle.MutableLiveData;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;


import java.util.LinkedList;
import java.util.List;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements BottomNavigationBar.TabSelectedListener {

    /**
     * The parcelable creator
     **/
    protected static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR = new Parcelable.Creator<TalnolorBottomNavigationProvider>() {
        @Override
        public TalnolorBottomNavigationProvider[] newArray(int size) {
            return new TalnolorBottomNavigationProvider[0];
        }

        // Reads nothing from the parcel and yields null. writeToParcel writes nothing either.
        @Override
        public TalnolorBottomNavigationProvider createFromParcel(Parcel source) {
            return null;
        }
    };

    /**
     * Static, so every provider instance and its bar share the same entry list.
     */
    private static final MutableLiveData<List<NavigationMenuEntry>> bottomNavigationItems = new MutableLiveData<>();

    /**
     * When set, prepareMenu marks the bar external with externalStack and makes that stack the
     * active tag.
     */
    protected boolean createdByEosCall = false;
    protected String externalStack = null;

    private BottomNavigationBar bottomNavigationBar;

    @Override
    public void applyPendingChanges() {
        // Works on a copy, or on an empty list if nothing has been posted yet, so the posted list
        // is replaced rather than edited. postValue delivers the result on the main thread later.
        List<NavigationMenuEntry> entries = bottomNavigationItems.getValue();
        List<NavigationMenuEntry> current;
        if (entries != null) {
            current = new LinkedList<>(entries);
        } else {
            current = new LinkedList<>();
        }

        navigationMenuUpdater.applyPendingChanges(current);

        bottomNavigationItems.postValue(current);
    }

    public MainNavigationHandler createNavigationHandler(Activity activity) {
        return new MainNavigationHandler(activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public View getContentView() {
        return bottomNavigationBar;
    }

    @Override
    public int getDrawerWidth(Activity activity) {
        return 0;
    }

    @Override
    public int getDrawerWidth(Context context) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate menuActionDelegate) {
        // Reuses the bar only for the activity that inflated it. Any other activity gets a new
        // handler and a new bar.
        if (bottomNavigationBar != null && bottomNavigationBar.getContext() == activity) {
            return bottomNavigationBar;
        }
        navigationDelegate = createNavigationHandler(activity);

        bottomNavigationBar = (BottomNavigationBar) LayoutInflater.from(activity)
                .inflate(R.layout.haf_app_bottombar, null);

        if (bottomNavigationBar != null) {
            // With bottom navigation off, the bar is hidden and dropped. The method then returns
            // null, and registerForSelectedItemUpdates adds no listener.
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                prepareMenu(activity);
                bottomNavigationBar.setTabSelectedListener(this);
                bottomNavigationBar.setVisibility(View.VISIBLE);
            } else {
                bottomNavigationBar.setVisibility(View.GONE);
                bottomNavigationBar = null;
            }
        }

        registerForSelectedItemUpdates();

        return bottomNavigationBar;
    }

    @Override
    public void onTabReselected(Context context, String s) {
        // Reselecting the ticket_shop tab does nothing.
        if ("ticket_shop".equals(activeTag)) {
            return;
        }

        // Reselecting the active tab runs its navigation again.
        if (activeTag != null && activeTag.equals(s)) {
            navigationDelegate.performNavigation(context, activeTag);
        }
    }

    @Override
    public void onTabSelected(Context context, String s) {
        // Acts only on a tag change. activeTag is set first, so the tag posted by onItemSelected
        // and echoed back into updateSelectedItem matches the current one.
        if (activeTag == null || !activeTag.equals(s)) {
            activeTag = s;
            onItemSelected(context, s);
            navigationDelegate.performNavigation(context, activeTag);
        }
    }

    @Override
    public void onTabUnselected(Context context, String s) {
    }

    @Override
    public void prepareMenu(Context context) {
        if (bottomNavigationBar == null) return;

        // The entries are posted asynchronously, and the bar gets the LiveData itself, not a
        // snapshot.
        bottomNavigationItems.postValue(BottomNavigationBuilder.getEntries(context));

        if (createdByEosCall) {
            bottomNavigationBar.setExternal(true, externalStack);
            activeTag = externalStack;
        }

        bottomNavigationBar.setEntries(bottomNavigationItems);
    }

    public void registerForSelectedItemUpdates() {
        if (bottomNavigationBar != null) {
            bottomNavigationBar.addOnAttachStateChangeListener(new AttachListener());
        }
    }

    @Override
    public void updateSelectedItem(String tag) {
        // Ignored unless bottom navigation is on. A null tag still clears activeTag but selects no
        // tab.
        if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            activeTag = tag;

            if (bottomNavigationBar != null && tag != null) {
                bottomNavigationBar.selectTab(tag, false, true);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
