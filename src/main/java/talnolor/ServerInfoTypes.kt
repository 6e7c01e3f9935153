package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// HCI model types of the server info result. The app reads none of their fields yet; the JSON is
// read with unknown keys ignored, so each part is kept as an empty value.

/** The character encoding that the server reports ("enc"); anything not sent stays UNKNOWN. */
@Serializable
enum class EncType {
    @SerialName("UNKNOWN") UNKNOWN
}

/** The server's own description: names, versions and time frames ("serverInfo"). */
@Serializable
class ServerInfo

/** A source of real-time data that the server uses ("rtSources"). */
@Serializable
class RtSource

/** A group of request parameters the server suggests ("reqParamGrpL"). */
@Serializable
class ReqParamGroup

/** A server property ("propL"). */
@Serializable
class Prop

/** An action of a connection filter ("cFilterActionL"). */
@Serializable
class CFilterAction

/** Settings of connection groups ("conGrpSettings"). */
@Serializable
class ConGrpSettings

/** A content style template ("contentStyleTplL"). */
@Serializable
class ContentStyleTpl

/** A region of the European service platform ("euspRegL"). */
@Serializable
class EuspReg

/** A group of events ("eventGroupL"). */
@Serializable
class EventGroup

/** The server's groups ("groupL"). */
@Serializable
class Group

/** A configured map layer ("mapLayerConfL"). */
@Serializable
class MapLayerConfig

/** A mobility service provider ("msps"). */
@Serializable
class Msp

/** A group of network maps ("netMapGrpL"). */
@Serializable
class NetMapGroup

/** The news feed the server offers ("newsFeed"). */
@Serializable
class NewsFeed

/** A period of operation ("opL"). */
@Serializable
class OperatingPeriod

/** A pool of the server ("poolInfoL"). */
@Serializable
class PoolInfo

/** A region that the server covers ("regL"). */
@Serializable
class HciRegion
