/*
 * Pairs an explicit scanner intent with parsing of its reply for launching as an activity result
 * contract.
 */
package talnolor

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import de.talnolor.android.QrCodeScanner

/**
 * Opens the built-in QR code scanner in simple mode and returns the scanned text
 */
class QrCodeScanContract : IntentResultContract<Void?, String?>() {
    override fun createIntent(context: ComponentActivity, input: Void?): Intent {
        // setPackage confines the action to this app's own package, so no other app's handler can
        // receive it.
        return Intent("de.talnolor.actions.QRCODE").setPackage(context.packageName).putExtra(
            "de.talnolor.extras.QR_SCANNER_MODE",
            QrCodeScanner.Mode.SIMPLE
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // A cancelled or failed scan, a missing intent or a missing QR_CODE extra all yield null.
        return if (resultCode != Activity.RESULT_OK || intent == null) {
            null
        } else intent.getStringExtra("de.talnolor.extras.QR_CODE")
    }
}
