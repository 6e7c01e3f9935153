package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R

/**
 * The login screen: holds the sign-in module's screen ([screenState], the dialog loaded by class
 * name, as BookingScreenFragment loads it) as its only child.
 */
class LoginFragment : BaseScreenFragment() {

    val screenState = MutableLiveData<Any?>()
    var container: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_login)
        return FrameLayout(inflater.context).apply { id = View.generateViewId() }.also { this.container = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenState.observe(viewLifecycleOwner, ChangeObserver2(this, 1))
        if (screenState.value == null) {
            // Without the sign-in module there is nothing to show.
            screenState.value = try {
                Class.forName("de.talnolor.openid.OpenIdLoginDialog").newInstance() as? Fragment
            } catch (e: ClassNotFoundException) {
                null
            }
        }
    }
}
