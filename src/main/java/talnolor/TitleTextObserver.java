/*
 * LiveData observer that writes each emitted CharSequence into the fragment's title view through
 * ViewUtils.setTextAndVisibility.
 */
package talnolor;

import androidx.lifecycle.Observer;
import de.talnolor.utils.ViewUtils;

public final class TitleTextObserver implements Observer {
    public final StationTableFragment fragment;

    public TitleTextObserver(StationTableFragment stationTableFragment) {
        this.fragment = stationTableFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast throws ClassCastException for a non-CharSequence value; null passes the cast.
        CharSequence charSequence = (CharSequence) obj;
        ViewUtils.setTextAndVisibility(this.fragment.titleView, charSequence);
    }
}
