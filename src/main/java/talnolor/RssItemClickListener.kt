/*
 * Launches handleOpenedItem for the item in GlobalScope whenever any dialog button is clicked,
 * ignoring which.
 */
package talnolor

import android.content.DialogInterface

import de.talnolor.data.rss.RssItem

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RssItemClickListener(
val item: RssItem
) : DialogInterface.OnClickListener {

	override fun onClick(dialog: DialogInterface, which: Int) {
		GlobalScope.launch { handleOpenedItem(item) }
	}
}
