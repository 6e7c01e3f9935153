package talnolor;

/**
 * Receives either a result computed from the context or a failure.
 */
public interface ResultCallback<S> extends ExecutionContext.Element {
    S onResult(ExecutionContext context);

    void onFailure(Object error);
}
