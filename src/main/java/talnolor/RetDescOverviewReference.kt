package talnolor

import kotlin.reflect.KMutableProperty0

/** Get field _retDescOverv as a property reference */
public val UpsellSettings.retDescOverviewReference: KMutableProperty0<String?>
    get() = this::_retDescOverv
