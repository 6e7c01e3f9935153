/*
 * Action source that checks whether it accepts an event, then handles it as a Kotlin suspend call.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface ActionHandler extends ActionSource {
    boolean canHandle(ActionEvent actionEvent);
    Object handle(ActionEvent actionEvent, Continuation<? super Unit> continuation);
}
