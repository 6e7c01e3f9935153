/*
 * LiveData observer that writes a date and time into the button's summary as nice time text. A
 * null value clears the summary instead.
 */
package talnolor;

import androidx.lifecycle.Observer;
import androidx.fragment.app.Fragment;

import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.StringUtils;

public final class NiceTimeObserver implements Observer {
    public final PushFragment fragment;
    public final ComplexButton button;

    public NiceTimeObserver(PushFragment pushFragment, ComplexButton complexButton) {
        this.fragment = pushFragment;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Object obj) {
        // Values of any other type throw ClassCastException.
        TalnolorDateTime dateTime = (TalnolorDateTime) obj;
        int i = PushFragment.INITIAL_STATE;
        Fragment pushFragment = this.fragment;
        ComplexButton complexButton = this.button;
        if (dateTime != null) {
            // requireContext throws IllegalStateException if the fragment is not attached when the
            // value arrives.
            complexButton.setSummaryText(StringUtils.getNiceTime(pushFragment.requireContext(), dateTime));
            return;
        }
        pushFragment.getClass();
        complexButton.setSummaryText(null);
    }
}
