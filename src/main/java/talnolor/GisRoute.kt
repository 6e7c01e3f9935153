/*
 * Describes a route as a serializable data holder whose fields are filled by
 * kotlinx.serialization, which keeps each declared default when the input lacks that field. Each
 * construction runs the init block, which passes references to the mutable properties to
 * VersionedProperties along with tag strings, so these registrations happen once per instance.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string, not the Kotlin class name, is what the serial descriptor reports for this
 * type.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGisRoute")
public class GisRoute
{
	// Lists default to empty rather than null, so callers can iterate without a null check when
	// the input omits them.
	public val msgL: List<Message3> = emptyList()

	public val polyG: SectionStopList? = null

	public val rRefL: List<Int> = emptyList()

	public val segL: List<GisRouteSegment> = emptyList()

	public var aZId: String? = null

	public var aZName: String? = null

	public var aZUrl: String? = null

	public val ctx: String? = null

	public var dZId: String? = null

	public var dZName: String? = null

	public var dZUrl: String? = null

	public val dirGeo: Int = 0

	public val dirTxt: String? = null

	public val dist: Int? = null

	public val durR: String? = null

	public val durS: String? = null

	public val durST: String? = null

	public val durW2C: String? = null

	public val durW2D: String? = null

	public val edgeHashR: String? = null

	public val edgeHashS: String? = null

	// Both flags default to true, so an absent field reads as enabled.
	public val getDescr: Boolean = true

	public val getPoly: Boolean = true

	// Falls back to GisProvider.U when the input names no provider.
	public val gisPrvr: GisProvider = GisProvider.U

	public val gisPrvrCtx: String? = null

	public var hasImpRem: Boolean = false

	public val maxAlt: Int? = null

	public val maxNegSlope: Int? = null

	public val maxPosSlope: Int? = null

	public val minAlt: Int? = null

	public val negAlt: Int? = null

	public val posAlt: Int? = null

	public val prodX: Int? = null

	public val prvX: Int? = null

	public val resLDrawStyleX: Int? = null

	public val sumLDrawStyleX: Int? = null

	// Registers the mutable properties with the tags they belong to
	init
	{
		// Each of these six properties gets the same twenty tags, VAO.1 through VAO.20, and a tag
		// added to one line is not picked up by the others.
		VersionedProperties.register(this::aZId, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		VersionedProperties.register(this::aZName, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		VersionedProperties.register(this::aZUrl, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		VersionedProperties.register(this::dZId, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		VersionedProperties.register(this::dZName, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		VersionedProperties.register(this::dZUrl, "VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11", "VAO.12", "VAO.13", "VAO.14", "VAO.15", "VAO.16", "VAO.17", "VAO.18", "VAO.19", "VAO.20")
		// Only this property goes through registerWithDefault. It passes false, which matches its
		// initializer, and it carries the single tag SAM.3.0.
		VersionedProperties.registerWithDefault(false, this::hasImpRem, "SAM.3.0")
	}
}
