/*
 * Declares one method that takes layout coordinates, a function producing a Rect and a
 * continuation, in Kotlin's suspend calling form.
 */
package talnolor;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public interface ln {
    Object Z(LayoutCoordinates coordinates, Function0<Rect> boundsProvider, Continuation<? super Unit> continuation);
}
