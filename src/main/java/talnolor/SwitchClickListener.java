package talnolor;

import android.view.View;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.map.viewmodel.MapViewModelHelper;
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
        // The type selects how target is cast: 0 is a map view model, 1 is a preview controller
        // and anything else is the subscribe screen, so a type and target mismatch throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                MapViewModel mapViewModel = (MapViewModel) this.target;
                int i = DefaultMapContent.ZERO_VALUE;
                MapViewModelHelper.emit(mapViewModel.clickEvent);
                return;
            case 1:
                PreviewController previewController = (PreviewController) this.target;
                previewController.getClass();
                TalnolorDateTime dateTime = new TalnolorDateTime();
                // The preview moves to one hour after the current time.
                dateTime.addHours(1);
                previewController.dateTime = dateTime;
                previewController.update();
                return;
            default:
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) this.target;
                int i2 = PushSubscribeScreen.INITIAL_STATE;
                androidx.appcompat.app.b.a aVar = new androidx.appcompat.app.b.a(pushSubscribeScreen.requireContext());
                String title = pushSubscribeScreen.getResources().getString(R.string.haf_push_lead_time);
                aVar.a.d = title;
                ArrayAdapter arrayAdapter = new ArrayAdapter(pushSubscribeScreen.requireContext(), android.R.layout.simple_list_item_1);
                arrayAdapter.addAll(pushSubscribeScreen.leadTimeTexts);
                // Lists the lead-time texts and passes the picked item to
                // LeadTimeSelectionListener.
                aVar.b(arrayAdapter, new LeadTimeSelectionListener(pushSubscribeScreen));
                aVar.i();
                return;
        }
    }
}
