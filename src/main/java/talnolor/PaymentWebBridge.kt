package talnolor

import android.content.Context
import org.json.JSONObject

/**
 * The web shop page's payments: an order is paid through the payment module that the app offers
 * under "de.talnolor.payment.PAY" (TokenStore: a suspend function of the order id giving the
 * payment token), and the page hears how it went (PaymentResultCallback). Without such a module
 * no order is paid.
 */
class PaymentWebBridge(private val context: Context, val jsBridge: WebShopScreen) {

    suspend fun pay(orderId: String): Result<String> {
        @Suppress("UNCHECKED_CAST")
        val module = TokenStore.get(context, "de.talnolor.payment.PAY", null) as (suspend (String) -> String)?
            ?: return Result.failure(IllegalStateException("no payment module"))
        return runCatching { module(orderId) }
    }
}

/** The string as a page's script takes it: quoted and escaped, or null. */
fun String?.jsQuote(): String = if (this == null) "null" else JSONObject.quote(this)
