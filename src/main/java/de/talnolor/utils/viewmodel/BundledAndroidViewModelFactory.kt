/*
 * Builds any requested view model by reflection, handing it the application and the screen's
 * arguments.
 */
package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates view models through their (Application, Bundle) constructor. */
class BundledAndroidViewModelFactory(
    private val application: Application,
    private val arguments: Bundle
) : ViewModelProvider.Factory {
    /**
     * getConstructor throws NoSuchMethodException unless the class has a public (Application,
     * Bundle) constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, arguments)
}
