/*
 * Represents an image given by a URL, an external URL or raw bytes, and can be serialised. Its
 * Drawable is decoded lazily from the bytes and cached in a transient field. Equality and the hash
 * compare the byte contents, and mergeFrom fills in only the fields that are still missing.
 */
package talnolor

import android.graphics.drawable.Drawable
import android.util.Log
import de.talnolor.utils.AppUtils
import java.io.ByteArrayInputStream
import java.io.Serializable
import java.util.Arrays

class RssImage : Serializable {
    constructor() {}
    constructor(url: String?) : this(null, url, null)
    constructor(data: ByteArray?, url: String?, externalUrl: String?) {
        this.url = url
        this.externalUrl = externalUrl
        this.data = data
    }

    var url: String? = null
    var externalUrl: String? = null
    var data: ByteArray? = null
    /**
     * Not serialised; after deserialisation it is null and is rebuilt from data on the next access
     * to drawable.
     */
    @Transient
    var mDrawable: Drawable? = null

    val drawable: Drawable?
        get() {
            // A failed decode leaves mDrawable null, so decoding is attempted again on each access
            // while data is present.
            if (mDrawable == null && data != null) {
                try {
                    mDrawable = Drawable.createFromStream(ByteArrayInputStream(data, 0, data!!.size), "")
                } catch (e: Exception) {
                    // Decoding errors are only logged in debug builds; the getter then returns
                    // null.
                    if (AppUtils.isDebug()) {
                        Log.e("RssImage", "Error creating Drawable!", e)
                    }
                }
            }
            return mDrawable
        }

    fun hasContent(): Boolean {
        return url != null || externalUrl != null || data != null
    }

    /**
     * Existing values are kept; only null fields take the other image's values.
     */
    fun mergeFrom(other: RssImage) {
        if (url == null) {
            url = other.url
        }
        if (externalUrl == null) {
            externalUrl = other.externalUrl
        }
        if (data == null) {
            data = other.data
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RssImage) {
            return false
        }
        // Arrays.equals compares the bytes by content; two null arrays are equal.
        return url == other.url &&
                externalUrl == other.externalUrl &&
                Arrays.equals(data, other.data)
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (externalUrl?.hashCode() ?: 0)
        result = 31 * result + (data?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        return "RssImage(url=$url, externalUrl=$externalUrl, data=${Arrays.toString(data)})"
    }

}
