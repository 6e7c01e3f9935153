package talnolor

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract

/**
 * A contract whose intent is built from the activity that launches it (e.g. for its package name).
 */
abstract class IntentResultContract<I, O> : ActivityResultContract<I, O>() {

    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    // Launchers of activities and fragments pass their activity here.
    final override fun createIntent(context: Context, input: I): Intent = createIntent(context as ComponentActivity, input)
}
