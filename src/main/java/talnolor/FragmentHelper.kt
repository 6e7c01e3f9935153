package talnolor

import androidx.fragment.app.Fragment

/** Base of the helpers that act for a [fragment], known by [tag] (see FragmentPresenter). */
abstract class FragmentHelper(@JvmField val fragment: Fragment, @JvmField val tag: String?)
