/*
 * Subclasses Gson's TypeToken so the full generic type HciOptionHandler<Boolean> stays available
 * at runtime.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.hci.handler.options.HciOptionHandler;

public final class BooleanHciOptionHandler extends TypeToken<HciOptionHandler<Boolean>> {
}
