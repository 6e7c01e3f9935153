package talnolor

import androidx.fragment.app.Fragment

/** One page of a tabbed screen: its tag, the title and icon of its tab and the fragment it shows. */
class TabItem(val tag: String, val title: Int, val icon: Int, val fragment: Fragment)
