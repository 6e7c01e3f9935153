/*
 * Callback that takes received GisData, stores it on the section, refreshes the list view model's
 * adapter and paging loader, and posts the label once they hold items.
 */
package talnolor;

import de.talnolor.data.ConSection;
import de.talnolor.data.GisData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationSelectedCallback implements Function1 {

    public final ListViewModel viewModel;
    public final ConSection section;
    public final CharSequence label;

    public LocationSelectedCallback(ListViewModel listviewmodel, ConSection consection, CharSequence charsequence) {
        viewModel = listviewmodel;
        section = consection;
        label = charsequence;
    }

    public final Object invoke(Object obj) {
        GisData gisdata = (GisData) obj;
        ListViewModel listviewmodel = viewModel;
        section.setAttributes(gisdata);
        if (listviewmodel.adapter != null)
            listviewmodel.adapter.notifyDataSetChanged();
        if (listviewmodel.pagingLoader != null)
            listviewmodel.pagingLoader.setData(gisdata);
        // The label is posted only when both exist and hold at least one item in total: an adapter
        // with 0 items and a loader with 3 posts it, 0 and 0 does not; postValue lets this run off
        // the main thread.
        if (listviewmodel.adapter != null && listviewmodel.pagingLoader != null) {
            int itemCount = listviewmodel.adapter.getItemCount();
            if (listviewmodel.pagingLoader.getCount() + itemCount > 0)
                listviewmodel.labelLiveData.postValue(label);
        }
        return Unit.INSTANCE;
    }
}
