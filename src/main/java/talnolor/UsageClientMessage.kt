package talnolor

@o96
class UsageClientMessage(
    val icon: String? = null,
    val text: String = "",
    val textColor: Color2? = null,
    val description: String? = null,
    val descriptionTitle: String? = null,
    val descriptionButtonText: String? = null,
) {
    /**
     * Compares all six fields, matching hashCode and toString below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsageClientMessage) return false
        if (icon != other.icon) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false
        if (description != other.description) return false
        if (descriptionTitle != other.descriptionTitle) return false
        if (descriptionButtonText != other.descriptionButtonText) return false
        return true
    }

    /**
     * Standard 31-multiplier fold; a null field contributes 0, so all-default instances with equal
     * text hash alike.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + text.hashCode()
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (descriptionTitle?.hashCode() ?: 0)
        result = 31 * result + (descriptionButtonText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UsageClientMessage(icon=$icon, text=$text, textColor=$textColor, description=$description, descriptionTitle=$descriptionTitle, descriptionButtonText=$descriptionButtonText)"
    }

    // Used by the deserializer: fields whose bit is not set in seen1 take their defaults
    constructor(
        seen1: Int,
        icon: String?,
        text: String?,
        textColor: Color2?,
        description: String?,
        descriptionTitle: String?,
        descriptionButtonText: String?,
    ) : this(
        if ((seen1 and 1) == 0) null else icon,
        if ((seen1 and 2) == 0) "" else text!!,
        if ((seen1 and 4) == 0) null else textColor,
        if ((seen1 and 8) == 0) null else description,
        if ((seen1 and 16) == 0) null else descriptionTitle,
        if ((seen1 and 32) == 0) null else descriptionButtonText,
    )

    companion object {
        // Indexed by field position; only textColor (index 2) needs a non-default serializer, the
        // rest use built-ins.
        val SERIALIZERS: Array<oo3<*>?> = arrayOf(
            null,
            null,
            Color2.serializer(),
            null,
            null,
            null
        )

        fun serializer(): oo3<UsageClientMessage> {
            return Serializer
        }
    }

    object Serializer : sp1<UsageClientMessage> {
        override val descriptor: c96

        init {
            // Six fields, all marked optional, so none may be absent-checked on decode.
            val desc =
                qc5("de.talnolor.spf.service.UsageClientMessage", this, 6)
            desc.k("icon", true)
            desc.k("text", true)
            desc.k("textColor", true)
            desc.k("description", true)
            desc.k("descriptionTitle", true)
            desc.k("descriptionButtonText", true)
            descriptor = desc
        }

        override fun childSerializers(): Array<oo3<*>> {
            val serializers =
                SERIALIZERS
            val result = arrayOfNulls<oo3<*>>(6)
            val stringSerializer = hr6.a
            result[0] = to.c(stringSerializer)
            result[1] = stringSerializer
            // textColor is wrapped as nullable, like every field here except text.
            result[2] = to.c(
                serializers[2]
            )
            result[3] = to.c(stringSerializer)
            result[4] = to.c(stringSerializer)
            result[5] = to.c(stringSerializer)
            return result as Array<oo3<*>>
        }

        override fun deserialize(decoder: rn0): UsageClientMessage {
            val desc = descriptor
            // The decoded fields are read between this begin and the matching end at the bottom;
            // dropping either breaks the structure.
            val input = decoder.b(desc)
            val serializers =
                SERIALIZERS
            input.y()
            var loop = true
            var seen1 = 0
            var icon: String? = null
            var text: String? = null
            var textColor: Color2? = null
            var description: String? = null
            var descriptionTitle: String? = null
            var descriptionButtonText: String? = null
            // Fields arrive in any order until -1; each sets its seen1 bit so the constructor can
            // tell "absent" from "explicitly null".
            while (loop) {
                val index = input.j(desc)
                when (index) {
                    -1 -> loop = false

                    0 -> {
                        icon = input.u(desc, 0, hr6.a, icon) as String?
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        // text is read as a plain string, so an explicit null for it is not
                        // accepted.
                        text = input.e(desc, 1)
                        seen1 = seen1 or 2
                    }

                    2 -> {
                        textColor = input.u(
                            desc,
                            2,
                            serializers[2],
                            textColor
                        ) as Color2?
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        description = input.u(desc, 3, hr6.a, description) as String?
                        seen1 = seen1 or 8
                    }

                    4 -> {
                        descriptionTitle =
                            input.u(desc, 4, hr6.a, descriptionTitle) as String?
                        seen1 = seen1 or 16
                    }

                    5 -> {
                        descriptionButtonText =
                            input.u(desc, 5, hr6.a, descriptionButtonText) as String?
                        seen1 = seen1 or 32
                    }

                    else -> throw ah7(index)
                }
            }
            // Must run after the loop and before construction so the decoder leaves the structure
            // complete.
            input.c(desc)


            return UsageClientMessage(
                seen1,
                icon,
                text,
                textColor,
                description,
                descriptionTitle,
                descriptionButtonText
            )
        }

        override fun serialize(encoder: n41, value: UsageClientMessage) {
            val desc = descriptor
            val output = encoder.b(desc)
            // Fields equal to their defaults are skipped unless the format asks to encode
            // defaults; decoding then restores the same defaults, so round trips match.
            if (output.C(desc) || value.icon != null) {
                output.A(desc, 0, hr6.a, value.icon)
            }
            if (output.C(desc) || value.text != "") {
                output.B(1, value.text, desc)
            }
            if (output.C(desc) || value.textColor != null) {
                output.A(
                    desc,
                    2,
                    SERIALIZERS[2],
                    value.textColor
                )
            }
            if (output.C(desc) || value.description != null) {
                output.A(desc, 3, hr6.a, value.description)
            }
            if (output.C(desc) || value.descriptionTitle != null) {
                output.A(desc, 4, hr6.a, value.descriptionTitle)
            }
            if (output.C(desc) || value.descriptionButtonText != null) {
                output.A(desc, 5, hr6.a, value.descriptionButtonText)
            }
            output.c(desc)
        }

        override fun typeParametersSerializers(): Array<oo3<*>> {
            return sc5.a
        }
    }
}
