package talnolor;

/**
 * A job that refresh jobs can subscribe to.
 */
public interface Subscribable extends Job2 {
    void subscribe(RefreshJob refreshJob);
}
