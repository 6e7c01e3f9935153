/*
 * List adapter that shows the stops of a journey section as rows, each pairing a stop item with a
 * perl model drawn in a PerlView. The constructor builds both lists in the same order, one entry
 * per row, and bindView joins them by position, putting the last row in bold with a big perl.
 */
package talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.StopSequence;
import de.talnolor.ui.view.perl.PerlModel;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.StyledLineResourceProvider;

import java.util.ArrayList;

public final class StopLineAdapter extends BaseListAdapter {

    public final ArrayList stopItems;
    public final ArrayList perlItems;
    public final LifecycleHolder lifecycleHolder;

    public StopLineAdapter(Context context, JourneyConSection journeyConSection, StyledLineResourceProvider styledLineResourceProvider, LifecycleHolder liveDataUtils) {
        super(R.layout.haf_view_stop_line_simple);
        StopSequence stopSequence = journeyConSection.getStops();
        ArrayList arrayList = new ArrayList<>(stopSequence.size());
        // size is the index of the last stop: stop 0 is flagged first, stop size is flagged last,
        // and the loop fills in the stops between them. With one stop, size is 0, so stop 0 is
        // added twice.
        int size = stopSequence.size() - 1;
        arrayList.add(StopItemFactory.create(context, stopSequence.get(0), styledLineResourceProvider, true, false));
        for (int i = 1; i < size; i++) {
            arrayList.add(StopItemFactory.create(context, stopSequence.get(i), styledLineResourceProvider, false, false));
        }
        arrayList.add(StopItemFactory.create(context, stopSequence.get(size), styledLineResourceProvider, false, true));
        stopItems = arrayList;
        PerlStyleProvider perlContext = new PerlStyleProvider(context);
        PerlModel perlItem;
        // stopItems must be assigned before this point because getItemCount reads it; Math.min
        // keeps the stop index in range, so with one stop both rows use stop 0.
        ArrayList arrayList2 = new ArrayList<>(this.getItemCount());
        for (int i2 = 0; i2 < this.getItemCount(); i2++) {
            perlItem = new PerlStopModels.StopModel(journeyConSection, journeyConSection.getStops().get(Math.min(i2, size)), false, perlContext);
            arrayList2.add(perlItem);
        }
        perlItems = arrayList2;
        lifecycleHolder = liveDataUtils;

    }

    @Override
    public final void bindView(final int position, View view) {
        StopLineBinding item = (StopLineBinding) stopItems.get(position);
        TextView label = view.findViewById(R.id.text_stop_name);
        boolean isLast = position == stopItems.size() - 1;
        if (label != null) {
            label.setText(item.getName());
            label.setTypeface(null, isLast ? Typeface.BOLD : Typeface.NORMAL);
        }

        PerlView perl = view.findViewById(R.id.perl);
        if (perl != null) {
            PerlModel item2 = (PerlModel) perlItems.get(position);
            perl.setModel(item2, lifecycleHolder);
            // The stop item keeps a reference to the perl model it is shown with.
            item.setPerl(item2);
            item2.setSize(isLast ? PerlView.Size.BIG : PerlView.Size.SMALL);
        }


    }

    @Override
    public final int getItemCount() {
        return stopItems.size();
    }
}
