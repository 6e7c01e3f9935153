package talnolor

import android.content.Context

/** The last searched request of each kind, kept on the device. */
class RequestParamsStore(context: Context) {
    private val preferences = context.getSharedPreferences("requestparams", Context.MODE_PRIVATE)

    fun save(request: Request) {
        preferences.edit().putString(request.javaClass.simpleName, request.serialize2(0)).apply()
    }
}
