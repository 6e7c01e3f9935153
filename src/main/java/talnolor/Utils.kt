package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.time.ZonedDateTime

/**
 * Converts a [Color] (4 byte; alpha is ignored in output) into an RGB formatted int (e.g. 0xff0000 for red)
 */
fun Color.toRgb(): Int = (this.toArgb() and 0xFF) or // (-> keeps the blue color information)
	(this.toArgb() shr 16 and 0xFF shl 16) or // (-> appends the red color information)
	(this.toArgb() shr 8 and 0xFF shl 8) // (-> appends the green color information)

fun parseDateToMillis(dateString: String?): Long? {
	return try {
		dateString?.let {
			// The cast assumes the query yields a ZonedDateTime; any parse or cast failure is
			// caught below.
			DateFormats.formatter.parse(it, ZonedDateTimeQuery()) as ZonedDateTime
		}?.toInstant()?.toEpochMilli()
	} catch (ex: Exception) {
		// Unparseable input maps to null, the same as a null input, so callers cannot tell the two
		// apart.
		null
	}
}

fun createSpfService(context: Context): SpfService {
	// An empty default yields an empty posting URL when the key is missing, not an error.
	val platformSpfUrlToResolve = MainConfig.instance.getString("SALES_PLATFORM_URL", "")
	// the override URL is only used when it is enabled and not empty
	val baseUrl = MainConfig.instance.getPref("spf_url_override_url")
		.takeIf {
			MainConfig.instance.isEnabled("spf_url_override_enable") &&
				!it.isNullOrEmpty()
		}
		?: MainConfig.instance.getString("TICKETING_BASE_URL", "")
	// If the placeholder is absent from the platform URL, the URL is used unchanged and the base
	// URL is ignored.
	val postingUrl = platformSpfUrlToResolve.replace("<TICKETING_BASE_URL>", baseUrl)
	val config = Config(
		baseUrl = postingUrl,
		lang2 = context.getString(R.string.haf_config_language_key2),
		lang3 = context.getString(R.string.haf_config_language_key3)
	)
	// Each call builds a new HTTP client, so callers should reuse the returned service.
	val httpClient = HttpClient(Android, SpfClientConfig)
	return SpfService(config, httpClient).apply {
		// Read lazily on each access, so a token stored after creation is still picked up.
		accessTokenProvider = { TokenStore.read(context, "de.talnolor.auth.TOKEN", null) as String? }
	}
}

fun UsageClientMessage.colorOrDefault(default: Int) = this.textColor?.let {
	// Example: textColor red gives 0xFF000000 or 0xFF0000 = 0xFFFF0000, opaque red.
	0xFF000000.toInt() or it.toRgb() // (-> sets the alpha information to 0xff to avoid transparency)
} ?: default

/**
 * Returns true if the server's [state] indicates that the ticket was already used.
 */
fun isUsageEnded(state: TicketUsageState?): Boolean =
	state == TicketUsageState.USAGE_ENDED || state == TicketUsageState.USAGE_ENDED_AND_PRICE_AVAILABLE
