/*
 * Registers an activity result contract with a callback and returns a launcher that takes the
 * contract's input; the callback receives the contract's output.
 */
package talnolor;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public interface ActivityResultCaller
{
    <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback);
}
