package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R

/**
 * The kids favorites: the home stop from the onboarding; a tap plans the trip there.
 */
class KidsFavoritesFragment : BaseScreenFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_kidsapp_favorites)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_favorites, container, false)
        val home = KidsOnboardingFragment.getHome(requireContext())
        view.findViewById<TextView>(R.id.text_kids_home).apply {
            text = home?.name ?: getString(R.string.haf_kids_no_home)
            if (home != null) setOnClickListener { getNavController().show(KidsConnectionFragment(), 7) }
        }
        return view
    }
}
