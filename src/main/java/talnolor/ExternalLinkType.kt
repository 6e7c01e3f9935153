package talnolor

import kotlinx.serialization.Serializable

/**
 * Kinds of external content links. Native types are opened by the ticketing SDK itself.
 */
@Serializable
enum class ExternalLinkType(val isNative: Boolean = false) {
    WITHOUT_CONTENT,
    URL_EXT,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_INT_OVERLAY,
    URL_UNIVERSAL,
    URL_APP,
    APP_CTX,
    POST_REQUEST,
    TARIFF_XBOOK,
    TARIFF_WITH_WEB,
    TARIFF_WITH_LIB,
    TARIFF_WITH_BYTEMARK,
    TARIFF_WITH_EOS(true),
    TARIFF_WITH_EOS_MOBILE_SHOP(true);

    /** Links of these types open a tariff product of the ticketing library, which may not be on sale. */
    fun requiresAvailabilityCheck(): Boolean =
        this == TARIFF_WITH_LIB || this == TARIFF_WITH_EOS || this == TARIFF_WITH_EOS_MOBILE_SHOP || this == TARIFF_XBOOK
}
