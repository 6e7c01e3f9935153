/*
 * Holds the suspended state of an entitlement removal: its label, its last result, and the saved
 * dao and entitlementId.
 */
package talnolor;

@DebugMetadata( c = "de.talnolor.data.ticketing.EntitlementDao$DefaultImpls", f = "EntitlementDao.kt", l = {39, 40}, m = "deleteEntitlement" )
public final class DeleteEntitlementContinuation extends ContinuationImpl
{
    protected DeleteEntitlementContinuation()
    {
        super( null );
    }

    @Override
    public final Object invokeSuspend( Object $result )
    {
        // Stores the resumed result and sets the sign bit of label, then re-enters
        // removeEntitlement with itself as the continuation.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return EntitlementRepository.EntitlementSuspendHelpers.removeEntitlement( null, null, this );
    }

    public EntitlementRepository dao;
    public String entitlementId;
    public int label;
    public Object result;
}
