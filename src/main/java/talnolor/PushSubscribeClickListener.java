/*
 * On click, shows a dialog titled with the push-start string. The dialog lists the current
 * journey's stops that have a non-negative departure time, each paired with its position in the
 * full stop sequence. Selection is handed to an AdapterClickListener.
 */
package talnolor;

import kotlin.Pair;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.data.StopSequence;

import java.util.ArrayList;
import java.util.List;

public final class PushSubscribeClickListener implements View.OnClickListener {
    public final AboBoardingFragment fragment;

    public PushSubscribeClickListener(AboBoardingFragment aboBoardingFragment) {
        this.fragment = aboBoardingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboBoardingFragment fragment = this.fragment;
        Context context = fragment.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(fragment.getContext().getResources().getString(R.string.haf_push_start));
        Journey journey = fragment.viewModel.journeyLiveData.getValue();
        List list;
        // No journey gives an empty list, and a journey with null stops gives an empty mutable
        // list.
        if (journey != null) {
            ArrayList entries = new ArrayList<>();
            list = entries;
            StopSequence stops = journey.stops;
            if (stops != null) {
                int i = 0;
                // Example: departure times -1, 500 and 700 give pairs for the stops at index 1 and
                // 2, because i counts every stop, whether kept or skipped.
                for (Object item : stops) {
                    int next = i + 1;
                    // i turns negative only after int overflow past the largest index, and
                    // throwIndexOverflow reports that.
                    if (i < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    RealtimeInfo info = (RealtimeInfo) item;
                    if (info.departureTime >= 0) {
                        Location location = info.location;
                        entries.add(new Pair(location, Integer.valueOf(i)));
                    }
                    i = next;
                }
            }
        } else {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        AboBoardingFragment.LocationArrayAdapter createAdapter = fragment.createAdapter(list);
        builder.setAdapter(createAdapter, new AdapterClickListener(fragment, createAdapter, true));
        builder.show();
    }
}
