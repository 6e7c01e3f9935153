package de.talnolor.utils

import android.graphics.Rect

// How the app identifies itself to the HCI interface; the request builders put these into every
// request's "auth", "client" and "ext".

/** The "auth" of each request: its [type] (AID or HASH) with the aid or hash it needs. */
class HciInterfaceAuthentication(val type: String?, val aid: String?, val hash: String?)

/** The "client" of each request; [bounds] is the screen, sent as its size. */
class HciInterfaceClient(
    val clientID: String?,
    val appname: String?,
    val useragent: String?,
    val clientLayout: String?,
    val versionCode: Int?,
    val bounds: Rect?,
)

/** The interface [extension] the app talks to, e.g. "DB.R22.08.a"; null for none. */
class HciInterfaceConfiguration(val extension: String?)
