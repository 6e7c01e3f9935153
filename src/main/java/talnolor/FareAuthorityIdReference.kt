/*
 * Exposes a holder's fare authority ID as a property that reads and writes straight through.
 */
package talnolor

public class FareAuthorityIdReference(private val receiver: FareAuthorityHolder) {
  public var fareAuthorityId: String
    get() {
      return receiver._fareAuthorityID
    }
    set(value) {
      receiver._fareAuthorityID = value
    }
}
