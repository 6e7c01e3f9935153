package talnolor

import kotlinx.serialization.Serializable

// HCI model types that the app's model classes hold. They carry the fields the app reads; the JSON
// is read with unknown keys ignored, so the fields the app does not read are left out.

/** The "common" part of a result: the lists that its other parts point into by index. */
@Serializable
class CommonData

/** A message attached to a journey, stop, location or group ("msgL"). */
@Serializable
class Message3

/** A coordinate in the interface's integer units: longitude and latitude in millionths of a degree, and a height. */
@Serializable
class Position(val x: Int, val y: Int, val z: Int = 0)

/** An RGBA colour. */
@Serializable
class HciColor(val r: Int = 0, val g: Int = 0, val b: Int = 0, val a: Int = 255)

/** A text to share with its subject. */
@Serializable
class HciText(val subject: String? = null, val text: String? = null)

@Serializable
class LineData

@Serializable
class LocWalk

@Serializable
class GisPreselection

@Serializable
class SecData

@Serializable
class FareItem

@Serializable
class InstructionInterval

@Serializable
class HCIViewNode

@Serializable
class HciTracePoint

@Serializable
class SectionStopList

@Serializable
class SDays

@Serializable
class HimEvent

@Serializable
class Frequency

@Serializable
class StopInfo

@Serializable
class ConScore

@Serializable
class CountLabel

@Serializable
class NgramFilter

@Serializable
class HCIStructGraphInputReference

@Serializable
class TrainCompositionPart

@Serializable
class TrainCoach

@Serializable
class TrainWagon

@Serializable
class WeatherInfo

@Serializable
class OvwTrfRef

@Serializable
class NameTranslation

@Serializable
class Grid

@Serializable
class GlobalId

@Serializable
class ExtCont

@Serializable
class McpData

@Serializable
class ConnectionTariff

@Serializable
enum class LocationFilterType { ATTRL, ATTRP, META, PROD }

@Serializable
enum class RcvRole { U }

@Serializable
enum class ResultCode { OK }

@Serializable
enum class ExternalErrorType { UNDEF }

@Serializable
enum class ClientState { A }

@Serializable
enum class ClientType { U }

@Serializable
enum class JourneyGroupType { ROOT }

@Serializable
enum class JourneySegmentType { UNDEF }

@Serializable
enum class PlaceType { UNDEF }

@Serializable
enum class TransportMode { UNDEF }

@Serializable
enum class UsageType { U }
