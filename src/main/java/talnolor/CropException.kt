/*
 * Exceptions raised while cropping an image, for a user cancellation, a sampled bitmap that failed
 * to load, or an image that failed to decode, each with a message starting "crop:".
 */
package talnolor

import android.net.Uri

abstract class CropException(message: String?) : Exception(message) {
    companion object {
        /**
         * Each class fixes its own serialVersionUID for Java serialization.
         */
        private const val serialVersionUID = 4933890872862969613L
    }

    class CropCancelledException : CropException("crop: cropping has been cancelled by the user") {
        companion object {
            private const val serialVersionUID = -6896269134508601990L
        }
    }

    /**
     * The details follow a CRLF line break, and a null value is printed as "null".
     */
    class SampledBitmapException(uri: Uri, details: String?) : CropException(
        "crop: Failed to load sampled bitmap: $uri\r\n$details"
    ) {
        companion object {
            private const val serialVersionUID = 7791142932960927332L
        }
    }

    class ImageDecodeException(uri: Uri) : CropException("crop: Failed to decode image: $uri") {
        companion object {
            private const val serialVersionUID = 3516154387706407275L
        }
    }
}
