/*
 * Runs a set of view property animators as one unit, applying a shared start delay, interpolator
 * and listener to each one as it starts. start hands each animator the delay and interpolator,
 * attaches the group listener when an outer listener is set, and starts the view's animation. The
 * group listener reports the first start, and after as many end callbacks as there are animators
 * it reports one end and then resets. The running flag makes a second start a no-op, and makes
 * cancel a no-op when the group is idle.
 */
package talnolor;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationGroup {
    public Interpolator interpolator;
    public ViewAnimatorListener listener;
    public boolean running;
    /**
     * A negative value means no delay is pushed to the animators, so each keeps its own; zero or
     * more is set on every animator.
     */
    public long startDelay = -1;
    public final ViewAnimatorListenerAdapter groupListener = new ViewAnimatorListenerAdapter() {
        public boolean started = false;
        public int endCount = 0;

        @Override
        public final void onStart() {
            if (this.started) {
                return;
            }
            this.started = true;
            ViewAnimatorListener animatorListener = AnimationGroup.this.listener;
            if (animatorListener != null) {
                animatorListener.onStart();
            }
        }

        @Override
        public final void onEnd() {
            // Counts end callbacks. With three animators the outer end fires on the third call,
            // and then the count, the started flag and the running flag reset so the group can run
            // again.
            int i = this.endCount + 1;
            this.endCount = i;
            AnimationGroup animationGroup = AnimationGroup.this;
            // Report the end only once every animator has finished
            if (i == animationGroup.animators.size()) {
                ViewAnimatorListener animatorListener = animationGroup.listener;
                if (animatorListener != null) {
                    animatorListener.onEnd();
                }
                this.endCount = 0;
                this.started = false;
                animationGroup.running = false;
            }
        }
    };
    public final ArrayList<ViewPropertyCompat> animators = new ArrayList<>();

    public final void cancel() {
        if (!this.running) {
            return;
        }
        Iterator<ViewPropertyCompat> it = this.animators.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        this.running = false;
    }

    public final void start() {
        if (this.running) {
            return;
        }
        for (ViewPropertyCompat animator : this.animators) {
            long startDelay = this.startDelay;
            if (startDelay >= 0L) {
                animator.setStartDelay(startDelay);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // The reference may yield null, and then this animator gets no interpolator.
                View view = animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (this.listener != null) {
                animator.setListener(this.groupListener);
            }
            View view = animator.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }
        this.running = true;
    }
}
