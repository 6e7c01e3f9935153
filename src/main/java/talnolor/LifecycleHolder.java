/*
 * LifecycleOwner that declares getLifecycle again as its only method.
 */
package talnolor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleHolder extends LifecycleOwner
{
    Lifecycle getLifecycle();
}
