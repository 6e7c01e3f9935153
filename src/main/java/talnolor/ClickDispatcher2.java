package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.map.viewmodel.EventUtils;
import de.talnolor.maps.view.DefaultMapContent;

/**
 * type selects both what target is cast to and which action runs. Any type other than 0 or 1
 * expects the date and time picker (DateTimePickerDialog).
 */
public final class ClickDispatcher2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClickDispatcher2(int i, Object obj) {
        type = i;
        target = obj;
    }

    public final void onClick(View view) {
        switch (type) {
            case 0: {
                View.OnClickListener onClickListener = ((ClickableText) target).listener;
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
                return;
            case 1: {
                MapViewModel mapviewmodel = (MapViewModel) target;
                int zeroValue = DefaultMapContent.ZERO_VALUE;
                EventUtils.trigger(mapviewmodel.getReloadEventLiveData());
            }
                return;
            default: {
                DateTimePickerDialog previewcontroller = (DateTimePickerDialog) target;
                // Sets the picker to 15 minutes after now.
                TalnolorDateTime hafasdatetime = new TalnolorDateTime();
                hafasdatetime.addMinutes(15);
                previewcontroller.setReferenceDate(hafasdatetime);
                previewcontroller.refresh();
            }
                return;
        }
    }
}
