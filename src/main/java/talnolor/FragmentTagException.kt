@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation

/**
 * Reports an attempt to add [fragment] to [container] through the `<fragment>` tag.
 */
class FragmentTagException(fragment: Fragment, container: ViewGroup?) : Violation(
    fragment,
    "Attempting to use <fragment>" +
            " tag to add fragment $fragment to container $container"
)
