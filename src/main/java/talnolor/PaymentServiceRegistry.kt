package talnolor

import android.content.Context

/** Where the ticketing SDK's payment services run; set up at app start (see TalnolorApplication). */
object PaymentServiceRegistry {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
