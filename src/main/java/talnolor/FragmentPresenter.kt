/*
 * Abstract base that passes a fragment and an optional tag unchanged to FragmentHelper.
 */
package talnolor

import androidx.fragment.app.Fragment

abstract class FragmentPresenter(fragment: Fragment, tag: String?) : FragmentHelper(fragment, tag)
