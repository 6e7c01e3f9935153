package talnolor

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Reports an attempt to add [fragment] to [container] through the `<fragment>` tag.
 */
class FragmentTagException(fragment: Fragment, container: ViewGroup?) : FragmentViolation(
    fragment,
    "Attempting to use <fragment>" +
            " tag to add fragment $fragment to container $container"
)
