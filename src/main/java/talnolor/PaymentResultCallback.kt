/*
 * Reports a payment result to the web page. On success it calls onPaymentProcessed with the order
 * id and token, and on failure it calls onPaymentError with the order id and exception message,
 * each argument passed through jsQuote first.
 */
package talnolor

class PaymentResultCallback(val result : Result<String>, val webBridge: PaymentWebBridge,
                            val orderId: String) : Runnable {
    override fun run() {
        webBridge.apply{
            result.fold(
                onSuccess = { token ->
                    val orderId = orderId.jsQuote()
                    val quotedToken = token.jsQuote()
                    jsBridge.evaluate("javascript:onPaymentProcessed($orderId,$quotedToken)")
                },
                onFailure = { exception ->
                    val orderId = orderId.jsQuote()
                    val message = exception.message.jsQuote()
                    jsBridge.evaluate("javascript:onPaymentError($orderId,$message)")
                }
            )
        }
    }
}
