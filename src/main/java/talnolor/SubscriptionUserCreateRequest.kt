package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Erstellt einen neuen Benutzer für einen Push Service.
 *
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate")
class SubscriptionUserCreateRequest(
    /**
     * Liste von verfügbaren Kanälen.
     */
    public val availableChannels: List<SubscrChannel> = listOf(),
    /**
     * Liste von abonnierten Kanälen.
     */
    public val channels: List<SubscrChannel> = listOf(),
    /**
     * Hysterese für das Push-Verhalten des Benutzers.
     */
    public val hysteresis: SubscrHysteresisConfig? = null,
    /**
     * Ob Details angefordert werden.
     */
    public val getDetails: Boolean = false,
    /**
     * Sprache der Push-Mitteilungen.
     */
    public val language: String? = null,
    /**
     * Beginn der Push-Pause.
     */
    public val pauseBegin: String? = null,
    /**
     * Ende der Push-Pause.
     */
    public val pauseEnd: String? = null,
    /**
     * Benutzer-ID.
     */
    public val userId: String? = null,
) : TalnolorRequest()
