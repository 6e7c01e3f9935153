package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/**
 * The kids favorites: the child's avatar, a tap on it edits it; the home stop from the onboarding,
 * a tap plans the trip there.
 */
class KidsFavoritesFragment : BaseScreenFragment() {
    private val kids = LazyFragmentViewModel(this) { FragmentViewModel.Args(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_kidsapp_favorites)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_favorites, container, false)
        // Until an avatar is saved the first preset stands in.
        view.findViewById<ImageView>(R.id.kidsapp_avatar).apply {
            setImageDrawable(AvatarStore.get(requireContext()).currentDrawable() ?: ContextCompat.getDrawable(context, R.drawable.haf_avatar_bear))
            setOnClickListener { getNavController().show(AvatarEditFragment(), 7) }
        }
        val home = kids().home.value
        view.findViewById<TextView>(R.id.text_kids_home).apply {
            text = home?.name ?: getString(R.string.haf_kids_no_home)
            if (home != null) setOnClickListener { getNavController().show(KidsConnectionFragment(), 7) }
        }
        return view
    }
}
