/*
 * Keeps the suspended state of the getSortedResult coroutine in MultiSourceConnectionRepository:
 * the saved sort context, the last result and the state label. Resuming re-enters getSortedResult
 * with null arguments, so that call works from this object's state.
 */
package talnolor;

import kotlin.coroutines.Continuation;

@CoroutineDebugInfo(c = "de.talnolor.data.request.connection.MultiSourceConnectionRepository", f = "MultiSourceConnectionRepository.kt", l = 107, m = "getSortedResult")
public final class GetSortedResultContinuation extends ContinuationImpl {
	public SortContext savedState;
	public final MultiSourceConnectionRepository repository;
	public Object result;
	public int label;

	public GetSortedResultContinuation(MultiSourceConnectionRepository repository, Continuation<? super GetSortedResultContinuation> continuation) {
		super((Continuation) continuation);
		this.repository = repository;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets the sign bit of label. By the Kotlin coroutine convention, this flags the call as a
		// resumption rather than a fresh start.
		this.label |= Integer.MIN_VALUE;
		return MultiSourceConnectionRepository.getSortedResult(this.repository, null, null, this);
	}
}
