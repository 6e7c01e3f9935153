package talnolor;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.data.history.SmartLocation;

/**
 * areContentsTheSame compares whole SmartLocation objects, while areItemsTheSame compares only their
 * Location. Rows that differ elsewhere can still match in areItemsTheSame.
 */
public final class NearbyLocationDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return ((SmartLocation) obj).equals((SmartLocation) obj2);
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        SmartLocation smartLocation = (SmartLocation) obj;
        SmartLocation smartLocation2 = (SmartLocation) obj2;
        return smartLocation.getLocation().equals(smartLocation2.getLocation());
    }
}
