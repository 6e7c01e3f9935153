package talnolor

import android.Manifest
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import de.talnolor.data.Location
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds the postal addresses of the user's contacts whose name matches the query. An address is
 * returned as a typed location still to be refined, described by the contact's name.
 */
class ContactSearchSource(context: Context) : SearchSources.Source {
    private val context = context.applicationContext

    override suspend fun search(query: String): Result<List<Location>> = withContext(Dispatchers.IO) {
        // Without the permission there is simply nothing to find.
        if (!AppUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return@withContext Result.success(emptyList())
        }
        runCatching {
            context.contentResolver.query(
                StructuredPostal.CONTENT_URI,
                arrayOf(StructuredPostal.DISPLAY_NAME, StructuredPostal.FORMATTED_ADDRESS),
                "${StructuredPostal.DISPLAY_NAME} LIKE ?",
                arrayOf("%$query%"),
                StructuredPostal.DISPLAY_NAME
            )?.use { cursor ->
                buildList {
                    while (cursor.moveToNext()) {
                        val address = cursor.getString(1)?.replace('\n', ' ') ?: continue
                        add(Location(address, 2, isToRefine = true, description = cursor.getString(0)))
                    }
                }
            } ?: emptyList()
        }
    }
}
