/*
 * Paging list adapter that shows one row per LocationItem, each inflated from the location-map
 * layout with only its network title filled in. The count is the list size, and no footer view is
 * supplied. Rows are inflated fresh on each getItemView call, with no view reuse.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public final class LocationMapAdapter extends PagingLoader {

    public final Context context;
    public List<LocationItem> items;

    public LocationMapAdapter(Context context, ArrayList<LocationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View createFooterView(CustomListView parent) {
        return null;
    }

    @Override
    public final View getItemView(CustomListView parent, int positionInData) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing false leaves parent unchanged here; the list adds the returned view itself.
        View item = layoutInflater.inflate(R.layout.haf_view_location_map, parent, false);
        TextView networkTitleTextView = item.findViewById(R.id.text_network_title);
        networkTitleTextView.setText(items.get(positionInData).getNetworkTitle());
        return item;
    }
}
