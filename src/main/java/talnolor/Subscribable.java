package talnolor;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.ParentJob;

/**
 * A job that refresh jobs can subscribe to.
 */
public interface Subscribable extends Job {
    void subscribe(ParentJob refreshJob);
}
