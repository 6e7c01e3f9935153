/*
 * Holds a channel option type and its string value, serializable under the given serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrChannelOption")
class SubscrChannelOption(public val type: ChannelOptionType, public val `value`: String)
