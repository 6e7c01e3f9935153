package de.talnolor.app.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.tooltip.TooltipManager;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import talnolor.RecyclerTooltipTarget;
import talnolor.TooltipHost;
import talnolor.ViewNavigation;

import java.util.Arrays;
import java.util.Map;

/**
 * Manager for the {@link DrawerLayout} of an activity.
 */
public class NavigationDrawerManager implements MenuActionDelegate {

    /**
     * the activity that contains the {@link DrawerLayout}.
     */
    public final AppCompatActivity activity;

    /**
     * Translation mapping from tag to resource id for menu entries.
     */
    public final Map<String, Integer> titles;

    /**
     * {@link DrawerLayout} for navigation menu
     */
    public final DrawerLayout drawerLayout;

    /**
     * Toggle between menu and arrow icon at top left
     */
    public final MyDrawerToggle drawerToggle;

    /**
     * navigation menu
     */
    public final View navigationMenu;

    /**
     * The currently selected menu item tag.
     */
    public String activeTag;

    public final NavigationMenuProvider menuProvider;

    public String customTitle;

    public boolean swipeWhenDisabled = true;
    public boolean drawerDisabled = false;
    public boolean drawerEnabled = true;

    /**
     * Creates all required components to provide the drawer menu.
     *
     * @param activity           The parent activity.
     * @param menuProvider       The menu provider to use for this drawer.
     */
    public NavigationDrawerManager(final AppCompatActivity activity, final ViewNavigation navigationListener,
                                   final NavigationMenuProvider menuProvider) {
        this.activity = activity;
        this.menuProvider = menuProvider;
        titles = SideDrawerBuilder.getTitles();
        activeTag = null;

        drawerLayout = activity.findViewById(R.id.drawer_layout);
        final LinearLayout mainContainer = activity.findViewById(R.id.main_container);

        drawerToggle = new MyDrawerToggle(activity, drawerLayout, R.string.haf_nav_descr_showdrawer, 0);
        drawerLayout.addDrawerListener(drawerToggle);

        // Navigation menu
        navigationMenu = menuProvider.getNavigationMenu(activity, this);
        // The provider may return a view that is already in another parent (a reused bottom bar),
        // so it is detached before it is added here.
        if (navigationMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) navigationMenu.getParent()).removeView(navigationMenu);
        }

        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(menuProvider.getDrawerWidth(activity), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);

        drawerLayout.addView(navigationMenu, params);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (activeTag != null) {
            setTitle(getActiveTitle());
            setActiveItem(activeTag);
        }

        drawerToggle.syncState();
    }

    /**
     * Returns an empty string when there is no title mapping for the active tag, or when the
     * mapping is 0.
     */
    public final String getActiveTitle() {
        String title = "";
        Integer idTitle = titles.get(activeTag);
        if (idTitle != null && idTitle != 0) {
            title = activity.getString(idTitle);
        }
        return title;
    }

    /**
     * Sets the drawerLockMode according to the states
     */
    public final void updateDrawerLockState() {
        if (drawerLayout != null && drawerToggle != null) {
            if (drawerDisabled) {
                return; // no state changes possible
            }
            if (drawerEnabled || swipeWhenDisabled) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            drawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(navigationMenu, true);
        }
    }

    /**
     * Disables the navigation drawer.
     */
    public void disableDrawer() {
        drawerDisabled = true;
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public void forceUpdate() {
        drawerToggle.syncState();
    }

    @Override
    public void hideMenu() {
        closeDrawer();
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(navigationMenu);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Sets the active item when the user selects an action.
     *
     * @param tag The short tag of the selected {@link NavigationAction}.
     */
    public void setActiveItem(String tag) {
        String title = "";

        NavigationAction action = NavigationActionProvider.getActionByTag(tag);
        if (action != null) {
            // The custom title belongs to the action that was active: a new action shows its own.
            if (!tag.equals(activeTag)) {
                customTitle = null;
            }
            activeTag = tag;
            title = activity.getString(action.getTitle());
        }

        if (!TextUtils.isEmpty(customTitle)) {
            setTitle(customTitle);
        } else if (title.length() > 0) {
            setTitle(title);
        } else {
            setTitle(activity.getResources().getString(R.string.haf_app_name_action));
        }
        menuProvider.onItemSelected(activity, tag);
    }

    /**
     * Enables or disables the drawer.
     *
     * @param enabled {@code true} enable drawer, {@code false} disable drawer
     */
    public void setDrawerEnabled(boolean enabled) {
        drawerEnabled = enabled;
        updateDrawerLockState();
    }

    public void setSwipeWhenDisabled(boolean swipeWhenDisabled) {
        this.swipeWhenDisabled = swipeWhenDisabled;
        updateDrawerLockState();
    }

    /**
     * Sets a custom title for the current action. If {@code title} is null or empty, the default
     * title will be used instead.
     *
     * @param title The new title.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = getActiveTitle();
        }
        customTitle = title;
        if (!drawerDisabled && activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Convenience method to show the navigation menu.
     */
    @Override
    public void showMenu() {
        drawerLayout.openDrawer(navigationMenu);
    }

    public static class MyDrawerToggle extends ActionBarDrawerToggle {
        public final DrawerLayout drawerLayout;
        public final Activity activity;

        public MyDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.drawerLayout = drawerLayout;
            this.activity = activity;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Webbug.trackEvent("sidedrawer-displayed");
            tooltipOnDrawerOpened();
        }

        /**
         * ensure that the drawer is drawn on top of the whole system
         *
         * @param drawerView where the drawer is rendered
         * @param slideOffset (0..1) progress of opening drawer
         */
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            drawerLayout.bringChildToFront(drawerView);
            drawerLayout.requestLayout();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            final View drawerView = drawerLayout.findViewById(R.id.drawer_list);
            if(drawerView != null) {
                drawerView.invalidate();
            }
        }

        // tooltip korrekt anziegen
        private void tooltipOnDrawerOpened() {
            if (!(activity instanceof TooltipHost)) {
                return;
            }
            TooltipHost helper = (TooltipHost) activity;
            TooltipManager tooltipManager = helper.getTooltipManager(activity.getWindow());
            if (tooltipManager == null) {
                return;
            }
            String tooltipId = activity.getString(R.string.haf_tooltip_sidedrawer_key);
            RecyclerView recyclerView = drawerLayout.findViewById(R.id.drawer_list);

            int[] drawerPadding = tooltipManager.context.getResources().getIntArray(tooltipManager.config.paddingResId);

            // Schritttouren bitte nur bei bestimmten Tooltips starten
            if (Arrays.asList(tooltipManager.context.getResources().getStringArray(tooltipManager.config.tooltipKeysResId)).contains(tooltipId)) {
                RecyclerTooltipTarget modifier = new RecyclerTooltipTarget(recyclerView, drawerPadding, new int[]{0});
                tooltipManager.addTooltip(tooltipId, 2, null, 0, null, 0, modifier);
            }
            tooltipManager.show();
        }
    }
}
