package talnolor

import java.io.Serializable

/**
 * Where the location search sends its result: FragmentResultManager delivers it under
 * [requestKey], the bundle carrying [resultId] so one listener can tell several searches apart.
 */
class LocationSearchCallback(val requestKey: String, val resultId: Int?) : Serializable
