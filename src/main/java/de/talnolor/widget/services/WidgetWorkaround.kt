package de.talnolor.widget.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Kept pending by the app (see TalnolorApplication): while WorkManager holds no work it disables its
 * boot receiver, and that change of a component makes the system update the app's widgets again and
 * again. Should it ever run, it has nothing to do.
 */
class WidgetWorkaround(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()
}
