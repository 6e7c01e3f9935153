package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result status of a subscription request.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrResultStatus")
class ResultInfo(
    /** Result code. */
    val resultCode: ResultCode,
    /** External error, [ExternalErrorType.UNDEF] if not set. */
    val externalError: ExternalErrorType = ExternalErrorType.UNDEF,
    /** Internal error, if any. */
    val internalError: String? = null,
)
