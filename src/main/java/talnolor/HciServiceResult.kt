package talnolor

import kotlinx.serialization.Serializable

/**
 * Base of the result bodies that a [ServiceResult] carries as "res". Sealed, so the serializer
 * knows every subclass: each names its HCI type "de.talnolor.hci.model.HCIServiceResult_<method>",
 * and the frame picks the subclass from its "meth".
 */
@Serializable
sealed class HciServiceResult
