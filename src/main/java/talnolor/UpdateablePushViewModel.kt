/*
 * Base view model that runs a subclass-defined refresh in its coroutine scope, skipping requests
 * that arrive while one is still running, and can report progress through a loading flag.
 */
package talnolor

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

abstract class UpdateablePushViewModel(app: Application) : AndroidViewModel(app) {

  var isUpdating = false
  val updatingState: MutableLiveData<Boolean> = MutableLiveData(false)
  /**
   * Same LiveData object as updatingState, exposed under a second name.
   */
  val updating: MutableLiveData<Boolean> = updatingState

  abstract fun onPushReceived(message: String)

  fun update(showLoading: Boolean) {
    viewModelScope.launch {
      // Ignore the request while a refresh is already running
      if (isUpdating) return@launch
      isUpdating = true
      if (showLoading) updatingState.value = true
      refresh()
      if (showLoading) updatingState.value = false
      isUpdating = false
    }
  }

  abstract suspend fun refresh()
}
