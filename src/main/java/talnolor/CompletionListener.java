/*
 * Callback that receives a Play services Task once it has completed.
 */
package talnolor;

import com.google.android.gms.tasks.Task;

public interface CompletionListener<TResult> {
    void onComplete(Task task);
}
