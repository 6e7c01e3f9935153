package talnolor;

import androidx.lifecycle.Observer;
import android.widget.TextView;

import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.CoreUtilsKt;
import de.talnolor.utils.ViewUtils;

/**
 * kind decides how target is cast: 0 means MapCameraHandler, any other value means LocationView. A
 * target of the wrong type throws ClassCastException.
 */
public final class DispatchingObserver implements Observer {

    public final int kind;
    public final Object target;

    public DispatchingObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        CharSequence noText = null;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    MapCameraHandler handler = (MapCameraHandler) target;
                    // The event is stored before the configuration check, so it is kept even when
                    // no state is applied.
                    handler.cameraEvent = (CameraEvent) obj;
                    MapConfiguration configuration = (MapConfiguration) handler.viewModel.mapConfiguration.getValue();
                    if (configuration != null) {
                        MobilityMap mobilityMapConfiguration = configuration.getMobilityMapConfiguration();
                        // A state is applied only when a mobility map configuration exists and is
                        // not enabled.
                        if (mobilityMapConfiguration != null
                                && !CoreUtilsKt.isItTrue(mobilityMapConfiguration.getEnabled())) {
                            handler.apply(handler.createState(null));
                        }
                    }
                    return;
                }
            default:
                {
                    LocationView view = (LocationView) target;
                    CharSequence text = (CharSequence) obj;
                    // The text is passed only while the view model marks info text as visible.
                    // Otherwise null is passed.
                    ViewUtils.setTextAndVisibility(view.infoTextView, view.viewModel.isInfoTextVisible() ? text : noText);
                    TextView infoTextView = view.infoTextView;
                    view.viewModel.getClass();
                    infoTextView.setMaxLines(1);
                    return;
                }
        }
    }
}
