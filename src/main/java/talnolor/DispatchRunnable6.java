/*
 * Runnable that picks its action by kind: 0 hands target to RearDisplaySessionConsumer.b, and
 * every other value casts target to ArrowView and calls updateArrow.
 */
package talnolor;

import androidx.window.area.WindowAreaControllerImpl;

import de.talnolor.ui.view.ArrowView;

public final class DispatchRunnable6 implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * target must have the type its kind expects, or run throws ClassCastException.
     */
    public DispatchRunnable6(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) target); {
                    return;
                }
            default: {
                ArrowView view = (ArrowView) target;
                int defaultAngle = ArrowView.defaultAngle;
                view.updateArrow();
            }
        }
    }
}
