/*
 * Checks the results held by a tariff search source and reports to a listener on the UI thread.
 * The first and second results count as missing only when they are null and the filter does not
 * exempt them through its skip flag, restricted or limited. Both missing, only the first missing
 * and only the second missing each get their own error code. Otherwise the three values and the
 * base are wrapped into one result.
 */
package talnolor

import de.talnolor.utils.AppUtils

class TariffSearchTask(private val request: TariffSearchSource,
                       private val filter: TariffSearchRequest,
                       callback: TariffSearchCallback) : Runnable {

	private val callback: Listener = callback

	override fun run() {
		val firstResult = request.firstLive.value
		// For example, a null first result with all flags false gives FIRST_EMPTY when the second
		// is present; with restricted or limited set, neither null counts as missing.
		val emptyFirst = (firstResult == null && !filter.skipFirst && !filter.restricted &&
		                  !filter.limited)
		val secondResult = request.secondLive.value
		val emptySecond = (secondResult == null && !filter.skipSecond && !filter.restricted &&
		                   !filter.limited)

		if (emptyFirst && emptySecond) {
			AppUtils.runOnUiThread { callback.onErrorReceived(ResultCode.BOTH_EMPTY) }
		} else if (emptyFirst) {
			AppUtils.runOnUiThread { callback.onErrorReceived(ResultCode.FIRST_EMPTY) }
		} else if (emptySecond) {
			AppUtils.runOnUiThread { callback.onErrorReceived(ResultCode.SECOND_EMPTY) }
		} else {
			// The third result is not checked and is passed on as is, so it may be null.
			val result = TariffSearchResult(request.firstLive.value, request.secondLive.value,
				request.thirdLive.value, request.base)
			AppUtils.runOnUiThread { callback.onResultReceived(result) }
		}
	}

	interface Listener {

		fun onResultReceived(result: TariffSearchResult)

		fun onErrorReceived(error: ResultCode)

	}
}
