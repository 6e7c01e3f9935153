/*
 * Composable factory that produces result content from an at-end flag and an action handler.
 */
package talnolor;

import androidx.compose.runtime.Composer;

public interface ResultFactory2 {
    ResultContent create(boolean atEnd, ActionHandler onAction, Composer $composer, int $changed);
}
