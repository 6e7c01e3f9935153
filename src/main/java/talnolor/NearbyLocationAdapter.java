/*
 * RecyclerView list adapter for nearby locations. rebuildList filters the locations vector by
 * productMask, wraps each match as a SmartLocation and submits the list, which diffCallback
 * compares against the old one. onCreateViewHolder inflates a LocationView row, and
 * onBindViewHolder fills it from the SmartLocation at that position, with distances measured from
 * origin.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class NearbyLocationAdapter extends ListAdapter {
    public LocationClickListener clickListener;
    /**
     * Read at bind time, so a change reaches only rows bound afterwards.
     */
    public GeoPoint origin;
    /**
     * 0 disables filtering. Otherwise a location is kept when it shares at least one bit: mask
     * 0b0101 keeps a location with 0b0100 and drops one with 0b0010.
     */
    public int productMask;
    /**
     * Source list only; edits show up in the UI only after rebuildList runs.
     */
    public Vector<Location> locations = new Vector<>();
    public static final NearbyLocationDiffCallback diffCallback = new NearbyLocationDiffCallback();

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public static final int $stable;
        public final LocationClickListener clickListener;
        public final LocationView locationView;

        static {
            $stable = 0;
        }

        public LocationViewHolder(LocationView locationView, LocationClickAdapter locationClickAdapter) {
            super(locationView);
            this.locationView = locationView;
            this.clickListener = locationClickAdapter;
        }
    }

    public NearbyLocationAdapter() {
        super(diffCallback);
    }

    /**
     * Must be called after changing locations or productMask; an empty vector submits an empty
     * list and clears the rows.
     */
    public final void rebuildList() {
        ArrayList<SmartLocation> arrayList = new ArrayList<>();
        Iterator<Location> it = this.locations.iterator();
        while (it.hasNext()) {
            Location next = it.next();
            int i = this.productMask;
            if (i != 0) {
                int productMask = next.getProductMask();
                if ((productMask & i) == 0) {
                    continue;
                }
            }
            arrayList.add(History.getSmartLocation(next));
        }
        // A fresh ArrayList is built on each call, because ListAdapter ignores a submit of the
        // same list instance it already holds.
        submitList(arrayList);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolder;
        // The cast holds because rebuildList submits only SmartLocation items.
        SmartLocation smartLocation = (SmartLocation) getItem(i);
        GeoPoint geoPoint = this.origin;
        LocationView locationView = locationViewHolder.locationView;
        Context context = locationView.getContext();
        LocationItemBase smartLocationItem = new LocationListItem(smartLocation.getLocation(), context, true);
        smartLocationItem.setPosition(geoPoint);
        // The click listener is replaced on every bind, so a recycled row always reports its
        // current SmartLocation rather than one from an earlier position.
        locationView.setOnClickListener(new ViewHolderClickListener(1, locationViewHolder, smartLocation));
        locationView.setViewModel(smartLocationItem);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        int i2 = R.layout.haf_nearby_location_item;
        // attachToRoot is false because RecyclerView attaches the row itself. The cast requires
        // the layout's root view to be a LocationView.
        LocationView locationView = (LocationView) from.inflate(i2, viewGroup, false);
        return new LocationViewHolder(locationView, new LocationClickAdapter(0, this));
    }

    public interface LocationClickListener {
        /** A row was tapped; [from] tells whether the location was chosen as a start. */
        void onLocationClick(Location location, boolean from);
    }
}
