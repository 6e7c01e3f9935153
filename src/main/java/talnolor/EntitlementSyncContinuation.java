/*
 * Carries the state of synchronizeEntitlements between suspensions. label records where to resume,
 * result receives the value it is resumed with, and invokeSuspend calls back into the view model's
 * static method passing this same object.
 */
package talnolor;

import kotlin.coroutines.Continuation;

/**
 * Continuation state of {@code synchronizeEntitlements} in the ticket overview view model.
 */
@DebugMetadata(c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel", f = "TicketOverviewViewModel.kt", l = {95, 100}, m = "synchronizeEntitlements")
public final class EntitlementSyncContinuation extends ContinuationImpl {

    public Object savedState;
    public Object result;
    public int label;
    public final TicketOverviewViewModel viewModel;

    public EntitlementSyncContinuation(TicketOverviewViewModel model, Continuation<? super EntitlementSyncContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before calling back, which marks this call as a resumption
        // of the saved state.
        this.label |= Integer.MIN_VALUE;
        return TicketOverviewViewModel.synchronizeEntitlements(this.viewModel, this);
    }
}
