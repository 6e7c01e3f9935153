package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import de.talnolor.android.R;
import de.talnolor.utils.MemoryLeakFragmentCounter;

/**
 * The listener is kept in a field and passed only through the constructor, so it is not restored
 * when the system recreates the fragment; the menu is kept in the arguments and comes back.
 */
public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {
    @MenuRes
    public final int menuResId;

    public final NavigationView.OnNavigationItemSelectedListener navigationListener;

    /** Used by the system when it recreates the shown sheet; its arguments follow. */
    public TalnolorBottomSheetMenu() {
        this(0, null);
    }

    public TalnolorBottomSheetMenu(
            @MenuRes int menuResId,
            @Nullable NavigationView.OnNavigationItemSelectedListener navigationListener) {
        this.menuResId = menuResId;
        this.navigationListener = navigationListener;
        Bundle args = new Bundle();
        args.putInt("menuResId", menuResId);
        setArguments(args);
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates into the container, so the returned view is the container's layout rather than
        // the bare sheet.
        View layout = inflater.inflate(R.layout.haf_bottom_sheet_menu, container);
        NavigationView navigationView = layout.findViewById(R.id.navigation_view);
        if (navigationView != null) {
            // A null tint list keeps each menu icon's own colours.
            navigationView.setItemIconTintList(null);
            navigationView.inflateMenu(requireArguments().getInt("menuResId"));
            // The sheet is dismissed on every tap, even when there is no listener. The item
            // reports as handled only when a listener exists and accepts it.
            navigationView.setNavigationItemSelectedListener(menuItem -> {
                dismiss();
                return navigationListener != null
                        && navigationListener.onNavigationItemSelected(menuItem);
            });
        }
        return layout;
    }
}
