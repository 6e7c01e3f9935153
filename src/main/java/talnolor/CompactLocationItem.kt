/*
 * A location item shown on one line, whose isLocationItem answer is whatever the caller last put
 * in isActive.
 */
package talnolor

import android.content.Context

import de.talnolor.data.Location

class CompactLocationItem(
    context: Context,
    location: Location,
) : LocationItemBase(context, location) {

    /**
     * Starts false, so isLocationItem returns false until a caller sets it.
     */
    public var isActive: Boolean = false

    override fun isLocationItem(): Boolean {
        return isActive
    }

    override fun getLineCount(): Int {
        return 1
    }
}
