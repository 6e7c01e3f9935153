/*
 * Resolves a value from a Compose Composer, either as a TimestampValue or as a long.
 */
package talnolor;

import androidx.compose.runtime.Composer;

public interface TimestampResolver
{
    TimestampValue resolve(Composer composer);

    long resolveMillis(Composer composer);
}
