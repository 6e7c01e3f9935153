/*
 * Converts an original value to its saveable form within a SaverScope.
 */
package talnolor;

import androidx.compose.runtime.saveable.SaverScope;

public interface ValueConverter<Original, Saveable> {
    Saveable convert(SaverScope storable, Original type);
}
