package talnolor

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel

/**

ServiceViewModelFactory is a custom factory class for creating ViewModel instances
with support for SpfService dependencies.

This factory allows creating ViewModels that can either:
1. Extend AndroidViewModel with access to Application
2. Be a regular ViewModel with service access only
*/
class ServiceViewModelFactory(
    private val application: Application,
    private val service: SpfService,
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given ViewModel class.
     *
     * The factory determines which constructor to use based on whether the ViewModel class
     * extends AndroidViewModel:
     * - For AndroidViewModel: uses (Application, SpfService) constructor
     * - For other ViewModels: uses (SpfService) constructor
     *
     * @param modelClass The ViewModel class to create
     * @return A new instance of the ViewModel, cast to the expected type T
     * @throws NoSuchMethodException if the appropriate constructor cannot be found
     * @throws IllegalAccessException if the constructor is not accessible
     * @throws InstantiationException if the class cannot be instantiated
     * @throws InvocationTargetException if the constructor throws an exception
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The AndroidViewModel check must come first, because such a class is also a ViewModel and
        // would otherwise be looked up with the service-only constructor and fail.
        return if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            // Constructor lookup is exact: parameter order must be (Application, SpfService) and
            // public, or getConstructor throws NoSuchMethodException.
            modelClass.getConstructor(Application::class.java, SpfService::class.java)
                .newInstance(application, service)
        } else {
            // Plain ViewModels need a public constructor taking only SpfService; a no-argument
            // constructor is not tried.
            modelClass.getConstructor(SpfService::class.java).newInstance(service)
        }
    }
}
