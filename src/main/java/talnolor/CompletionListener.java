package talnolor;

/**
 * Called with the task once it completes.
 */
public interface CompletionListener<TResult> {
    void onComplete(Task task);
}
