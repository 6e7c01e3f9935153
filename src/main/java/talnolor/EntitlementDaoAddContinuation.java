/*
 * Holds the suspended state of an addEntitlement call, keeping the entitlement, the DAO, the last
 * result and a label between resumptions.
 */
package talnolor;

import de.talnolor.data.ticketing.Entitlement;

@DebugMetadata(c = "de.talnolor.data.ticketing.EntitlementDao$DefaultImpls", f = "EntitlementDao.kt", l = {21, 22, 22}, m = "addEntitlement")
public final class EntitlementDaoAddContinuation extends ContinuationImpl {
    public Entitlement entitlement;
    public EntitlementDao dao;
    public Object result;
    public int label;

    protected EntitlementDaoAddContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is forced on; its lower bits stay as they were when
        // addEntitlement is re-entered with this continuation.
        this.label |= Integer.MIN_VALUE;
        return EntitlementDao.DefaultImpls.addEntitlement(null, null, this);
    }
}
