package talnolor;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.map.viewmodel.EventUtils;
import de.talnolor.maps.view.DefaultMapContent;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SwitchClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // The type selects how target is cast: 0 is a map view model, 1 is a date and time picker
        // and anything else is the subscribe screen, so a type and target mismatch throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                MapViewModel mapViewModel = (MapViewModel) this.target;
                int i = DefaultMapContent.ZERO_VALUE;
                EventUtils.trigger(mapViewModel.getClickEventLiveData());
                return;
            case 1:
                DateTimePickerDialog previewController = (DateTimePickerDialog) this.target;
                previewController.getClass();
                TalnolorDateTime dateTime = new TalnolorDateTime();
                // The picker moves to one hour after the current time.
                dateTime.addHours(1);
                previewController.setReferenceDate(dateTime);
                previewController.refresh();
                return;
            default:
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) this.target;
                int i2 = PushSubscribeScreen.INITIAL_STATE;
                AlertDialog.Builder aVar = new AlertDialog.Builder(pushSubscribeScreen.requireContext());
                String title = pushSubscribeScreen.getResources().getString(R.string.haf_push_lead_time);
                aVar.setTitle(title);
                ArrayAdapter arrayAdapter = new ArrayAdapter(pushSubscribeScreen.requireContext(), android.R.layout.simple_list_item_1);
                arrayAdapter.addAll(pushSubscribeScreen.leadTimeTexts);
                // Lists the lead-time texts and passes the picked item to
                // LeadTimeSelectionListener.
                aVar.setAdapter(arrayAdapter, new LeadTimeSelectionListener(pushSubscribeScreen));
                aVar.show();
                return;
        }
    }
}
