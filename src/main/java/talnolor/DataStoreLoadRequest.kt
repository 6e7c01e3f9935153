/*
 * Serializable request that carries a storageId, encoded under its fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_DataStoreLoad")
public class DataStoreLoadRequest(
    public val storageId: String
) : TalnolorRequest()
