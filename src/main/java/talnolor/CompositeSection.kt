package talnolor

/**
 * A part that is made of further parts, each with its own messages: a trip section made of its
 * stops, the tariff overview made of its tariff groups.
 */
interface CompositeSection : Section {
    val sections: List<@JvmWildcard Section>
}
