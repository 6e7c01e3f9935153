/*
 * Reacts to LiveData changes in one of two ways, chosen by kind. Kind 0 refreshes a RefreshTarget
 * and ignores the Boolean it receives. Any other kind builds or updates the shortcut toggle
 * buttons of a MobilityMapShortcutView from MobilitySettings, but only while the map configuration
 * has the mobility map enabled. The first such call, when the view has no children, inflates one
 * button per shortcut group and sets the view's visibility. Later calls pair shortcut groups with
 * existing buttons in order and refresh them in place.
 */
package talnolor;

import androidx.lifecycle.Observer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.view.MobilityMapShortcutView;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TalnolorTextUtils;

import java.util.Iterator;

public final class MapShortcutObserver implements Observer {
    /**
     * 0 selects the refresh branch in onChanged; every other value selects the shortcut-button
     * branch.
     */
    public final int kind;
    /**
     * This is a RefreshTarget for kind 0 or a MobilityMapShortcutView otherwise. A mismatch throws
     * ClassCastException in onChanged.
     */
    public final Object target;

    public MapShortcutObserver(int i, Object observeWith) {
        this.kind = i;
        this.target = observeWith;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean newEnabled;

        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                RefreshTarget refreshTarget = (RefreshTarget) obj2;
                Boolean it = (Boolean) obj;
                refreshTarget.refresh();
                return;
            default:
                MobilitySettings mobilitySettings = (MobilitySettings) obj;
                // Each null check guards the next getter. A missing configuration or a missing
                // mobility section counts as disabled, and a disabled map leaves the view
                // untouched.
                if (((MapConfiguration) ((MobilityMapShortcutView) obj2).mapViewModel.getMapConfiguration().getValue()) != null && ((MapConfiguration) ((MobilityMapShortcutView) obj2).mapViewModel.getMapConfiguration().getValue()).getMobilityMapConfiguration() != null && ((MapConfiguration) ((MobilityMapShortcutView) obj2).mapViewModel.getMapConfiguration().getValue()).getMobilityMapConfiguration().getEnabled()) {
                    newEnabled = true;
                } else {
                    newEnabled = false;
                }
                if (newEnabled) {
                    // Child count is the only sign of an earlier build. A view that already holds
                    // any child takes the update path.
                    boolean initialized = ((MobilityMapShortcutView) obj2).getChildCount() > 0;
                    ComplexToggleButton button;
                    MobilityMapShortcutView.ShortcutToggleListener shortcutToggleListener = ((MobilityMapShortcutView) obj2).getToggleListener();
                    int i2 = 0;
                    if (!initialized) {
                        LayoutInflater inflater = LayoutInflater.from(((MobilityMapShortcutView) obj2).getContext());
                        for (QuickSelectionGroup quickSelectionGroup : ((MobilitySettings) mobilitySettings).getGroups()) {
                            if (quickSelectionGroup.getShortcut()) {
                                // The button is inflated unattached, so the addView call below
                                // adds each button exactly once, in group order.
                                ComplexToggleButton button2 = (ComplexToggleButton) inflater.inflate(R.layout.haf_view_mobilitymap_shortcut_button, (ViewGroup) obj2, false);
                                button2.setTag(quickSelectionGroup);
                                button2.setChecked(quickSelectionGroup.getEnabled());
                                button2.setOnCheckedChangeListener(shortcutToggleListener);
                                button2.setOnClickListener(new MobilityMapShortcutView.ClickTrackingListener());
                                String nameKey = quickSelectionGroup.getNameKey();
                                // nameKey is a resource name and is replaced by its resolved
                                // string. A null key leaves the button text null.
                                if (nameKey != null) {
                                    nameKey = TalnolorTextUtils.getResourceStringByName(((MobilityMapShortcutView) obj2).getContext(), nameKey, null);
                                }
                                button2.setText(nameKey);
                                String imageKey = quickSelectionGroup.getImageKey();
                                // A null imageKey yields 0. Any zero id leaves the image from the
                                // layout in place.
                                int drawableId = imageKey != null ? GraphicUtils.getDrawableResByName(((MobilityMapShortcutView) obj2).getContext(), imageKey) : 0;
                                if (drawableId != 0) {
                                    button2.setImageResource(drawableId);
                                }
                                ((MobilityMapShortcutView) obj2).setButtonDescription(button2, quickSelectionGroup.getTalkbackKey() != null ? quickSelectionGroup.getTalkbackKey() : quickSelectionGroup.getNameKey(), quickSelectionGroup.getEnabled());
                                ((MobilityMapShortcutView) obj2).addView(button2);
                            }
                        }
                        // i2 acts as a flag here. With at least one shortcut button the view gets
                        // 0 (VISIBLE); with none it gets 8 (GONE).
                        if (((MobilityMapShortcutView) obj2).getChildCount() > 0) {
                            i2 = 1;
                        }
                        ((MobilityMapShortcutView) obj2).setVisibility(i2 == 0 ? 8 : 0);
                        return;
                    }

                    // Only update buttons
                    Iterator<QuickSelectionGroup> iterator = mobilitySettings.getGroups().iterator();
                    while (iterator.hasNext()) {
                        QuickSelectionGroup next = iterator.next();
                        // i2 now indexes children and advances only when a shortcut group meets a
                        // toggle button. With groups [A shortcut, B not, C shortcut] and children
                        // [a, c]: A pairs with child 0, B is skipped without advancing, and C
                        // pairs with child 1. getChildAt past the end returns null, and null fails
                        // the instanceof check.
                        View childAt = ((MobilityMapShortcutView) obj2).getChildAt(i2);
                        if (!next.getShortcut() || !(childAt instanceof ComplexToggleButton)) {
                            continue;
                        }
                        button = (ComplexToggleButton) childAt;
                        QuickSelectionGroup quickSelectionGroup2 = (QuickSelectionGroup) childAt.getTag();
                        // The comparison is by identity, so a button is rewired whenever the
                        // settings supply a different group object, even one with equal contents.
                        if (quickSelectionGroup2 != next) {
                            button.setTag(next);
                            ((MobilityMapShortcutView) obj2).setButtonDescription(button, next.getTalkbackKey() != null ? next.getTalkbackKey() : next.getNameKey(), next.getEnabled());
                            // setChecked would otherwise fire shortcutToggleListener as if the
                            // user had toggled the button, so the listener is removed around it
                            // and then restored.
                            button.setOnCheckedChangeListener(null);
                            button.setChecked(next.getEnabled());
                            button.setOnCheckedChangeListener(shortcutToggleListener);
                        }
                        i2++;
                    }
                    return;
                }
                return;
        }
    }
}
