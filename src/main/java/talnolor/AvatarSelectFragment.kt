/*
 * Shows the avatars from the avatar store in a three-column grid and wires a confirm button to the
 * grid's adapter. The title is set on attach, the layout is inflated in onCreateView, and the list
 * and button are bound in onViewCreated once the view exists.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class AvatarSelectFragment: BaseScreenFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        title = requireContext().getString(R.string.haf_kids_heading_choose_avatar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.haf_kidsapp_avatar_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val avatarSelection = view.findViewById<RecyclerView>(R.id.kidsapp_avatar_selection)

        val store = AvatarStore.Companion.get(requireContext())

        val adapter = AvatarAdapter(store)
        avatarSelection.setAdapter(adapter)
        avatarSelection.setLayoutManager(GridLayoutManager(context, 3))

        // The confirm listener gets the same adapter instance the grid uses, so it works on the
        // items that grid shows.
        view.findViewById<Button>(R.id.kidsapp_button_avatar_confirm).setOnClickListener(
            AvatarConfirmClickListener(this, adapter)
        )
    }
}
