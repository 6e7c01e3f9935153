/*
 * High-priority startup task that launches the fragment's refresh on the activity's lifecycle
 * scope without waiting for it.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class StartupTask(private val fragment: StartupFragment) : OptInDialogBase(TaskPriority.HIGH) {

       override suspend fun onExecute(taskContext: BaseActivity) {
           run()
       }
       
       fun run(): Boolean {
           // Throws if the fragment is not attached to an activity.
           val activity = fragment.requireActivity()
           activity.lifecycleScope.launch {
               fragment.refresh()
           }
           return false
       }
   }
