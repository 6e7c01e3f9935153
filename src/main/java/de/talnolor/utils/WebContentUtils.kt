/*
 * Turns HTML into a SpannableString whose links are replaced by tracking-aware spans. linkifyHtml
 * parses the HTML, copies every span onto a plain copy of the text at the same range and swaps
 * each URLSpan for a TrackableURLSpan or InterappURLSpan; setHtmlText applies the result to a
 * TextView. The URI helpers recognise the inter-app webview link whose "url" parameter wraps the
 * real target.
 */
@file:JvmName("WebContentUtils")

package de.talnolor.utils

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.TextView

import de.talnolor.common.R

import talnolor.MovementMethodProvider

/**
 * Wraps the receiver in an anchor, e.g. "Home".asHref("/x") gives <a href="/x">Home</a>; a null
 * href returns the text unchanged.
 */
fun String.asHref(href: String?): String {
    if (href == null) return this
    val anchor = """<a href="$href">$this</a>"""
    return anchor ?: this
}

fun Uri.getTargetUrl(): String? {
    return getQueryParameter("url")
}

/**
 * True only when the scheme matches the app's inter-app scheme resource and the host is exactly
 * "webview".
 */
fun isUriValid(context: Context, uri: Uri?): Boolean {
    return uri != null && (uri.scheme == context.getString(R.string.haf_inter_app_scheme) && "webview" == uri.host)
}

@JvmOverloads fun linkifyHtml(context: Context, text: String, supportMagicUri: Boolean, trackingId: String? = null): SpannableString {
    val fixedText = TalnolorTextUtils.fromHtmlNotNull(text)
    // Collects spans of every type so formatting spans are carried over as well as links.
    val spanList = fixedText.getSpans(0, fixedText.length, Any::class.java)
    val result = SpannableString(fixedText.toString())
    for (span in spanList) {
        val spanForReplacement: Any = if (span is URLSpan) {
            val parsedUri = Uri.parse(span.url)
            if (supportMagicUri && isUriValid(context, parsedUri) && parsedUri.getTargetUrl() != null) {
                val targetUrl = parsedUri.getTargetUrl()
                // The wrapped target URL from the "url" parameter is opened instead of the
                // inter-app URI; links without that parameter are kept as inter-app URIs.
                TrackableURLSpan(url = targetUrl, trackingId = trackingId)
            } else {
                // Any other link, and every link when supportMagicUri is false, keeps its URL as
                // an InterappURLSpan carrying the same tracking id.
                val url = parsedUri.toString()
                InterappURLSpan(url = url, trackingId = trackingId)
            }
        } else {
            span
        }
        result.setSpan(
            spanForReplacement,
            fixedText.getSpanStart(span),
            fixedText.getSpanEnd(span),
            0
        )
    }
    return result
}

@JvmOverloads
fun setHtmlText(view: TextView?, text: String, trackingId: String? = null) {
    if (view == null) return
    val context = view.context
    // Passes false, so webview links are never unwrapped to their target here.
    val linkifiedText = linkifyHtml(context, text, false, trackingId)
    view.text = linkifiedText
    view.movementMethod = MovementMethodProvider.getMovementMethod()
    view.isClickable = false
    view.isLongClickable = false
}
