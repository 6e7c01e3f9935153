/*
 * Anything that can hand out a ViewModelStore for keeping view models.
 */
package talnolor;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
    ViewModelStore getViewModelStore();
}
