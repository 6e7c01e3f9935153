package de.talnolor.android

/**
 * The app's QR code scanner, reached by the action "de.talnolor.actions.QRCODE" (see
 * QrCodeScanContract); it answers the scanned text in "de.talnolor.extras.QR_CODE". The scanning
 * itself is the device camera's.
 */
object QrCodeScanner {
    /** SIMPLE answers the code's text as it is. */
    enum class Mode { SIMPLE }
}
