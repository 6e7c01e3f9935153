/*
 * Watches a request. When a non-null request arrives and the group does not hide option
 * descriptions, it rebinds the option button to that request and sets the button's summary to a
 * description built for it. A null value leaves the button as it was.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.OptionDescriptionProviderFactory

class OptionDescriptionObserver(val uiGroup: OptionUiGroup, val owner: OptionsAdapter<*>, val button: ComplexButton) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    val request = value as Request?
    if (request != null && uiGroup.isHideOptionDescription == false) {
      owner.bindOptionButton(button, uiGroup, request)
      val provider = OptionDescriptionProviderFactory.createDescriptionProvider(owner.context, uiGroup, request, MainConfig.instance.checkRequest(request), false)
      button.setSummaryText(provider.getOptionsDescription())
    }
  }
}
