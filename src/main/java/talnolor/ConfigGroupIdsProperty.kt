/*
 * Exposes HciJourney's _cfgGrpIdL as a mutable property reference for reflection-style access.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

public inline val HciJourney.ConfigGroupIdsProperty: KMutableProperty0<out List<*>?>
    inline get() = this::_cfgGrpIdL
