/*
 * Asks for several runtime permissions at once and returns a map from each permission name to
 * whether it was granted. getSynchronousResult answers without launching when nothing is asked or
 * every permission is already held. Otherwise the intent from createIntent is launched, and
 * parseResult reads the outcome.
 */
package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class RequestPermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A failed or cancelled result, a missing intent, or either missing array all give an
        // empty map; permissions are not marked as denied in that case.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)

        if (grantResults == null || permissions == null) return emptyMap()
        val grantStates = grantResults.map { it == PackageManager.PERMISSION_GRANTED }

        // zip pairs names and results by position and stops at the shorter array, so with three
        // names and two results the third name is dropped. A repeated name keeps its last result.
        return permissions.asIterable().zip(grantStates).toMap()
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>,
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) return SynchronousResult(emptyMap())
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        return if (allGranted)
            SynchronousResult(input.associateWith { true })
        else null
    }
}
