/*
 * Wraps a fixed boolean as a Compose State whose value never changes after construction.
 */
package talnolor;

import androidx.compose.runtime.State;

public final class BooleanState implements State {
    public final boolean value;

    public BooleanState(boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
