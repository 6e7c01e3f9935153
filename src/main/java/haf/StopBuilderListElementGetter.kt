package haf

import talnolor.JourneyStop

/**
 * Returns the second element of a list with exactly four elements, otherwise null.
 */
val StopBuilderListElementGetter: List<Any?>.() -> JourneyStop? = {
    (takeIf { it.count() == 4 })?.let { safeReceiver ->
        safeReceiver[1] as JourneyStop?
    }
}
