/*
 * Reads and writes the map configuration's bounding boxes and HAITI layers. A bounding box is
 * stored as a plain list of four numbers. A layer is read through the private HaitiLayerData
 * class: the data is decoded first, then the layer is built from its id by the factory it was
 * given, and the remaining fields are copied onto it. Writing reverses this by filling a
 * HaitiLayerData from the layer.
 */
package de.talnolor.maps.pojo

import de.talnolor.data.GeoPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Map modes as the configuration writes them. */
object MapModeSerializer : KSerializer<MapMode> by MapMode.serializer()

/** A bounding box as four degrees: lower latitude, left longitude, upper latitude, right longitude. */
object BoundingBoxSerializer : KSerializer<BoundingBox> {
    /**
     * The wire form is a plain list of numbers, so the descriptor is the list's own.
     */
    private val degrees = ListSerializer(Double.serializer())
    override val descriptor = degrees.descriptor

    override fun deserialize(decoder: Decoder): BoundingBox {
        // Destructuring reads the first four elements and ignores any further ones. A list shorter
        // than four throws. For example, [47.1, 8.5, 47.5, 9.0] gives GeoPoint(47.1, 8.5) and
        // GeoPoint(47.5, 9.0).
        val (lowerLatitude, leftLongitude, upperLatitude, rightLongitude) = decoder.decodeSerializableValue(degrees)
        return BoundingBox(GeoPoint(lowerLatitude, leftLongitude), GeoPoint(upperLatitude, rightLongitude))
    }

    /**
     * Writes the same order it reads, so a written box reads back as the same box.
     */
    override fun serialize(encoder: Encoder, value: BoundingBox) = encoder.encodeSerializableValue(
        degrees, listOf(value.lowerLeft.latitude, value.lowerLeft.longitude, value.upperRight.latitude, value.upperRight.longitude)
    )
}

/** The fields of a HAITI layer in the configuration. */
@Serializable
private class HaitiLayerData(
    val id: String,
    val url: String? = null,
    val retinaUrl: String? = null,
    val hosts: String? = null,
    val minZoomlevel: Int? = null,
    val maxZoomlevel: Int? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBoxMax: BoundingBox? = null,
    val notice: String? = null,
    val alpha: Int? = null,
    val enabled: Boolean = true,
)

/** Reads and writes a HAITI layer (the layer classes set their fields after construction). */
open class HaitiLayerSerializer<T : BaseHaitiLayer>(private val create: (String) -> T) : KSerializer<T> {
    /**
     * The layer is written and read with exactly the fields of HaitiLayerData.
     */
    override val descriptor = HaitiLayerData.serializer().descriptor

    override fun deserialize(decoder: Decoder): T {
        val data = decoder.decodeSerializableValue(HaitiLayerData.serializer())
        // The factory gets only the id, so maxZoomlevel is set here along with the other fields.
        // Only a NetworkHaitiLayer keeps enabled; other layers drop it.
        return create(data.id).apply {
            url = data.url
            retinaUrl = data.retinaUrl
            hosts = data.hosts
            minZoomlevel = data.minZoomlevel
            maxZoomlevel = data.maxZoomlevel
            boundingBox = data.boundingBox
            boundingBoxMax = data.boundingBoxMax
            notice = data.notice
            alpha = data.alpha
            (this as? NetworkHaitiLayer)?.enabled = data.enabled
        }
    }

    /**
     * A layer that is not a NetworkHaitiLayer writes enabled as true, which is also the default
     * when reading.
     */
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeSerializableValue(
        HaitiLayerData.serializer(), HaitiLayerData(
            value.id, value.url, value.retinaUrl, value.hosts, value.minZoomlevel, value.maxZoomlevel,
            value.boundingBox, value.boundingBoxMax, value.notice, value.alpha, (value as? NetworkHaitiLayer)?.enabled ?: true
        )
    )
}

/**
 * Plain layers, as used by QuickSelectionItem.haitiRef.
 */
object BaseHaitiLayerSerializer : HaitiLayerSerializer<BaseHaitiLayer>({ BaseHaitiLayer(it) })

/**
 * Network layers, which also keep their enabled flag.
 */
object NetworkHaitiLayerSerializer : HaitiLayerSerializer<NetworkHaitiLayer>({ NetworkHaitiLayer(it) })
