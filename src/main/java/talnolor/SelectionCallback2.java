/*
 * Callbacks for a selection's stages: started, selected, completed (which receives a no-argument
 * function), failed or aborted.
 */
package talnolor;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface SelectionCallback2 {
    void onSelected(Selection data);
    void onCompleted(Function0<Unit> function0);
    void onStarted(SelectionEvent data);
    void onFailed(SelectionEvent data);
    void onAborted(Selection selection);
}
