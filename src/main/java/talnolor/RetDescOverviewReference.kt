package talnolor

import kotlin.reflect.KMutableProperty0

/** Get field retDescOverv as a property reference */
public val TariffFare.retDescOverviewReference: KMutableProperty0<String?>
    get() = this::retDescOverv
