package talnolor

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment

/** The screen that a clicked connection row belongs to, found when the row is clicked. */
class ConnectionClickHandle(private val row: View) {
    val screen: Fragment get() = row.findFragment()
}
