/*
 * Reinstalls the button's click handler, built from 3 and the fragment, on every change of the
 * observed value.
 */
package talnolor

import androidx.lifecycle.Observer
import android.widget.Button

class ButtonChangeListener(val button: Button, val owner: TierBookingDetailsFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Any value other than an entry, including null, makes this cast throw.
        value as TierBookingModel.Entry
        val clickHandler = ClickHandler(3, owner)
        button.setOnClickListener(clickHandler)
    }
}
