/*
 * Binder stub for the Maps SDK cancelable-callback interface that ends a map animation when the
 * SDK calls back. Codes 1 and 2 run the same steps: the task's finish action, then the optional
 * caller callback, then clearing the animation on the owning component, and finally marking the
 * task as not animating. Any other code returns false without touching the reply. The casts
 * require the concrete subclass to be a StubHolder whose listener is an AnimationListener.
 */
package talnolor;

import android.os.Parcel;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

public abstract class MapAnimationCallbackStub extends MarkerClickStub {
    public MapAnimationCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                MapAnimationCallback callback = ((GoogleMapComponent.AnimationTask.AnimationListener) ((StubHolder) this).listener).callback;
                GoogleMapComponent.AnimationTask task = ((GoogleMapComponent.AnimationTask.AnimationListener) ((StubHolder) this).listener).task;
                task.finishAction.run();
                // The caller callback is optional, but finishAction is run unconditionally, so the
                // task must always have one.
                if (callback != null) {
                    callback.animationFinished();
                }
                GoogleMapComponent.clearAnimation(task.outer);
                task.animating = false;
                break;
            }
            case 2: {
                MapAnimationCallback callback = ((GoogleMapComponent.AnimationTask.AnimationListener) ((StubHolder) this).listener).callback;
                GoogleMapComponent.AnimationTask task = ((GoogleMapComponent.AnimationTask.AnimationListener) ((StubHolder) this).listener).task;
                task.finishAction.run();
                if (callback != null) {
                    callback.animationFinished();
                }
                GoogleMapComponent.clearAnimation(task.outer);
                task.animating = false;
                break;
            }
            default: {
                return false;
            }
        }
        // Only handled codes reach this point. They write an empty no-exception header to the
        // reply before returning true, so the calling side reads a normal return.
        reply.writeNoException();
        return true;
    }
}
