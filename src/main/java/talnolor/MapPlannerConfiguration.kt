/*
 * Holds planner settings for a map screen: a next-location index, auto-start, offline and five
 * display flags, serialized through a hand-written kotlinx.serialization serializer nested inside.
 * The first three settings are stored in fields here that back the overridden PlannerConfiguration
 * accessors. The base class also receives them through its constructor and through writeSelf
 * during encoding. Decoding gathers all eight elements with a bit mask of which ones appeared and
 * passes both to the mask-taking constructor. Encoding writes an element only when it differs from
 * the public constructor's default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The nested serializer object is named here explicitly, so serializer lookups for this class
 * return it.
 */
@Serializable(with = MapPlannerConfiguration.MapPlannerConfigurationSerializer::class)
public class MapPlannerConfiguration : PlannerConfiguration {
    @JvmField
    public var nextLocation: Int?

    @JvmField
    public var autoStartSearch: Boolean

    @JvmField
    public var offline: Boolean

    /**
     * Defaults to true in the public constructor, so the serializer writes it only when false.
     */
    public var showRequestHeader: Boolean

    public var locationToShow: Location?
    public var positionToZoom: ZoomPositionBuilder?

    public var showLocationAnimating: Boolean

    /**
     * Also true by default, and likewise written only when false.
     */
    public var importantRequestParams: Boolean

    /**
     * Resolves to the full constructor with nextLocation null and every other argument at its
     * default.
     */
    public constructor() : this(null)

    /**
     * Every parameter has a default, so callers may name just the ones they change. These defaults
     * are the same ones the decoding constructor and serialize compare against.
     */
    public constructor(
        nextLocation: Int? = null,
        autoStartSearch: Boolean = false,
        offline: Boolean = false,
        showRequestHeader: Boolean = true,
        locationToShow: Location? = null,
        positionToZoom: ZoomPositionBuilder? = null,
        showLocationAnimating: Boolean = false,
        importantRequestParams: Boolean = true,
    ) : super() {
        this.nextLocation = nextLocation
        this.autoStartSearch = autoStartSearch
        this.offline = offline
        this.showRequestHeader = showRequestHeader
        this.locationToShow = locationToShow
        this.positionToZoom = positionToZoom
        this.showLocationAnimating = showLocationAnimating
        this.importantRequestParams = importantRequestParams
    }

    /**
     * Decoding constructor. The base class receives the decoded values of its own elements,
     * while the overriding fields here start from their defaults. Elements whose bit is not
     * set in [seen] take their default values.
     */
    internal constructor(
        seen: Int,
        nextLocation: Int?,
        autoStartSearch: Boolean,
        offline: Boolean,
        showRequestHeader: Boolean,
        locationToShow: Location?,
        positionToZoom: ZoomPositionBuilder?,
        showLocationAnimating: Boolean,
        importantRequestParams: Boolean,
    ) : super(seen, nextLocation, autoStartSearch, offline) {
        this.nextLocation = null
        this.autoStartSearch = false
        this.offline = false
        // Bits 0x8 to 0x80 map to elements 3 to 7. For example, seen 0x88 keeps the decoded
        // showRequestHeader and importantRequestParams and resets the three in between to null,
        // null and false.
        this.showRequestHeader = if ((seen and 0x8) == 0) true else showRequestHeader
        this.locationToShow = if ((seen and 0x10) == 0) null else locationToShow
        this.positionToZoom = if ((seen and 0x20) == 0) null else positionToZoom
        this.showLocationAnimating = if ((seen and 0x40) == 0) false else showLocationAnimating
        this.importantRequestParams = if ((seen and 0x80) == 0) true else importantRequestParams
    }

    /**
     * These overrides read and write the fields of this class, so values set through
     * PlannerConfiguration land here.
     */
    override fun isAutoStartSearch(): Boolean {
        return autoStartSearch
    }

    override fun getNextLocation(): Int? {
        return nextLocation
    }

    override fun isOffline(): Boolean {
        return offline
    }

    override fun setAutoStartSearch(e: Boolean) {
        autoStartSearch = e
    }

    override fun setNextLocation(d: Int?) {
        nextLocation = d
    }

    override fun setOffline(f: Boolean) {
        offline = f
    }

    @OptIn(InternalSerializationApi::class)
    internal object MapPlannerConfigurationSerializer : GeneratedSerializer<MapPlannerConfiguration> {
        /**
         * Serial name plus eight optional elements. The index order here is also the order of
         * childSerializers, the when branches, the bit masks and the decoding constructor's
         * parameters, so any reorder must touch all of them.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.planner.MapPlannerConfiguration", MapPlannerConfigurationSerializer, 8).apply {
                addElement("nextLocation", true)
                addElement("autoStartSearch", true)
                addElement("offline", true)
                addElement("showRequestHeader", true)
                addElement("locationToShow", true)
                addElement("positionToZoom", true)
                addElement("showLocationAnimating", true)
                addElement("importantRequestParams", true)
            }

        /**
         * Boolean elements use the plain serializer because they are never null; the three
         * object-valued elements are nullable.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                Int.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Location.serializer().nullable,
                ZoomPositionBuilder.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer()
            )
        }

        override fun deserialize(decoder: Decoder): MapPlannerConfiguration {
            val beginStructure = decoder.beginStructure(this.descriptor)
            var seen = 0
            var nextLocation: Int? = null
            var autoStartSearch = false
            var offline = false
            // These locals start false even where the default is true. When keys 3 or 7 are absent
            // their bits stay clear and the constructor substitutes true, so the starting value
            // here never reaches the object.
            var showRequestHeader = false

            var locationToShow: Location? = null
            var positionToZoom: ZoomPositionBuilder? = null
            var showLocationAnimating = false
            var importantRequestParams = false
            var decoding = true
            // Element index n sets bit 1 shl n; -1 ends the loop, and any other unexpected index
            // throws UnknownFieldException. A repeated nullable key passes its earlier value as
            // previousValue, while a repeated boolean simply replaces it.
            while (decoding) {
                when (val index: Int = beginStructure.decodeElementIndex(this.descriptor)) {
                    0 -> {
                        nextLocation = beginStructure.decodeNullableSerializableElement(this.descriptor, index, Int.serializer(), nextLocation)
                        seen = seen or 0x1
                    }
                    1 -> {
                        autoStartSearch = beginStructure.decodeBooleanElement(this.descriptor, index)
                        seen = seen or 0x2
                    }
                    2 -> {
                        offline = beginStructure.decodeBooleanElement(this.descriptor, index)
                        seen = seen or 0x4
                    }
                    3 -> {
                        showRequestHeader = beginStructure.decodeBooleanElement(this.descriptor, index)
                        seen = seen or 0x8
                    }
                    4 -> {
                        locationToShow = beginStructure.decodeNullableSerializableElement(this.descriptor, index, Location.serializer(), locationToShow)
                        seen = seen or 0x10
                    }
                    5 -> {
                        positionToZoom = beginStructure.decodeNullableSerializableElement(this.descriptor, index, ZoomPositionBuilder.serializer(), positionToZoom)
                        seen = seen or 0x20
                    }
                    6 -> {
                        showLocationAnimating = beginStructure.decodeBooleanElement(this.descriptor, index)
                        seen = seen or 0x40
                    }
                    7 -> {
                        importantRequestParams = beginStructure.decodeBooleanElement(this.descriptor, index)
                        seen = seen or 0x80
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure closes the object before it is built from the collected values and
            // mask.
            beginStructure.endStructure(this.descriptor)
            return MapPlannerConfiguration(
                seen,
                nextLocation,
                autoStartSearch,
                offline,
                showRequestHeader,
                locationToShow,
                positionToZoom,
                showLocationAnimating,
                importantRequestParams
            )
        }

        /**
         * A default-valued instance with only showLocationAnimating set true writes element 6 here
         * and nothing else from elements 3 to 7, unless the encoder asks for defaults.
         */
        override fun serialize(encoder: Encoder, value: MapPlannerConfiguration) {
            val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
            // Elements 0 to 2 are not written in this method. writeSelf gets the value, encoder
            // and descriptor first, so any base elements precede elements 3 to 7.
            PlannerConfiguration.writeSelf(value, output, this.descriptor)
            // Inverted test: the default is true, so only false is written.
            if (output.shouldEncodeElementDefault(this.descriptor, 3) || !value.showRequestHeader) {
                output.encodeBooleanElement(this.descriptor, 3, value.showRequestHeader)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 4) || value.locationToShow != null) {
                output.encodeNullableSerializableElement(this.descriptor, 4, Location.serializer(), value.locationToShow)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 5) || value.positionToZoom != null) {
                output.encodeNullableSerializableElement(this.descriptor, 5, ZoomPositionBuilder.serializer(), value.positionToZoom)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 6) || value.showLocationAnimating) {
                output.encodeBooleanElement(this.descriptor, 6, value.showLocationAnimating)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 7) || !value.importantRequestParams) {
                output.encodeBooleanElement(this.descriptor, 7, value.importantRequestParams)
            }
            output.endStructure(this.descriptor)
        }

        /**
         * There are no type parameters.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}
