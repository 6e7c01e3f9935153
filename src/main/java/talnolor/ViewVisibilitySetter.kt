/*
 * Function object that sets the view visible only for true, so both false and null hide it.
 */
package talnolor

import android.view.View
import de.talnolor.utils.ViewUtils

class ViewVisibilitySetter(
        private val view: View
) : (Boolean?) -> Unit {

    override fun invoke(value: Boolean?) {
        ViewUtils.setVisible(view, value == true)
    }
}
