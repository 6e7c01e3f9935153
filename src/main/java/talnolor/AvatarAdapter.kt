/*
 * Shows one avatar image per entry of the store's avatars and highlights at most one as selected.
 * The selection is looked up once at construction from the name stored under KEY_AVATAR_NAME. Each
 * bound image gets a click listener that carries its position.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import de.talnolor.android.R

class AvatarAdapter(args: AvatarStore) : LayoutAdapter(R.layout.haf_kidsapp_avatar) {

    /**
     * -1 means nothing is selected. It also stays -1 when the stored name matches no avatar,
     * because indexOfFirst then returns -1.
     */
    var selectedIndex: Int = -1
    val avatars = args.avatars

    init {
        val avatarName = args.get("KEY_AVATAR_NAME")

        val index = if (avatarName != null) {
            avatars.indexOfFirst { it.name == avatarName }
        } else {
            null
        }

        if (index != null) {
            selectedIndex = index
        }
    }

    override fun bindView(i: Int, view: View) {
        val imageView = view as ImageView

        imageView.setOnClickListener(AvatarClickListener(this, i))

        imageView.setImageDrawable(avatars[i].drawable)

        val background = if (i == selectedIndex) {
            ContextCompat.getDrawable(view.context, R.drawable.haf_circle_highlight)
        } else {
            null
        }

        // Views off the selected position get a null background, so only that position shows the
        // highlight.
        imageView.background = background
    }

    override fun getItemCount(): Int {
        return avatars.size
    }
}
