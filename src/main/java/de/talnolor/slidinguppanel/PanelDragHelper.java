/*
 * Turns a vertical drag on the panel's drag handle into a slide offset clamped by `dragBy` to
 * 0..1, then settles the panel at 0, the layout's anchor point or 1. `onTouchEvent` drives it:
 * DOWN records the pointer and starts a VelocityTracker, MOVE starts a drag once past the touch
 * slop and then calls `dragBy`, and UP or CANCEL measures the velocity and starts the animator
 * from `createSettleAnimator`. Both `dragBy` and the animator go through `setSlideOffset`, which
 * moves the slideable view, notifies listeners, resizes the main view and repositions the overlay.
 * `panel` is cast to `SlidingUpPanelLayout.PanelLayoutCallbacks` everywhere, and the constructor
 * only accepts that type.
 */
package de.talnolor.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.core.math.MathUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles dragging of the panel and settling it at its anchor positions.
 */
public final class PanelDragHelper {

    public final PanelTarget panel;

    public float slideOffset = 0;

    public final Interpolator interpolator;

    /**
     * INVALID_POINTER_ID means no gesture is being tracked; MOVE, UP and CANCEL return early in
     * that case.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Minimum vertical distance in pixels from `downPoint` before a MOVE turns into a drag.
     */
    public final int touchSlop;

    /**
     * `downPoint` holds the local position of the DOWN event, used only for the slop test.
     * `lastPoint` is the previous MOVE position, and each drag step measures `dy` against it.
     */
    public final PointF downPoint = new PointF();
    public final PointF lastPoint = new PointF();

    /**
     * Obtained on an accepted DOWN and recycled on UP or CANCEL; MOVE uses it without a null check
     * because `activePointerId` is only valid while it exists.
     */
    public VelocityTracker velocityTracker = null;

    /**
     * The running settle animation, kept so that a new drag can cancel it.
     */
    public ValueAnimator animator;

    public boolean dragging = false;

    public boolean enabled = true;

    public int lastTouchX;

    public int lastTouchY;

    public long lastTouchTime;

    public PanelDragHelper(Context context, SlidingUpPanelLayout.PanelLayoutCallbacks panel, Interpolator interpolator) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.panel = panel;
        // A null interpolator falls back to QuintOutInterpolator.
        this.interpolator = interpolator == null ? new QuintOutInterpolator() : interpolator;
    }

    /**
     * Chooses the settle target from the release velocity in pixels per second; a negative value
     * is an upward fling, and `dragBy` makes upward finger motion raise the offset. An upward
     * fling faster than `minFlingVelocity` goes to the anchor, or to 1 if already above it; a
     * downward fling goes to the anchor, or to 0 if already below it. Otherwise the nearest stop
     * wins, with `slideOffset` itself as the distance to 0. Example with anchor 0.5: at 0.3, pan1
     * is 0.2 and pan2 is 0.7, so 0.3 < 0.2 fails and the anchor wins; at 0.1 the target is 0; at
     * 0.8 (pan1 0.3, pan2 0.2) the target is 1.
     */
    public final ValueAnimator createSettleAnimator(float yvel) {
        final SlidingUpPanelLayout.PanelLayoutCallbacks callbacks = (SlidingUpPanelLayout.PanelLayoutCallbacks) panel;
        final SlidingUpPanelLayout layout = callbacks.layout;
        boolean topFriction = yvel < 0 && Math.abs(yvel) > layout.minFlingVelocity;
        boolean bottomFriction = yvel > 0 && Math.abs(yvel) > layout.minFlingVelocity;

        float target;
        if (topFriction) {
            target = layout.anchorPoint;
            if (slideOffset > target) {
                target = 1f;
            }
        } else if (bottomFriction) {
            target = layout.anchorPoint;
            if (slideOffset < target) {
                target = 0f;
            }
        } else {
            float pan1 = Math.abs(slideOffset - layout.anchorPoint);
            float pan2 = 1f - slideOffset;
            if (slideOffset < pan1) {
                target = 0f;
            } else {
                if (pan1 < pan2) {
                    target = layout.anchorPoint;
                } else {
                    target = 1f;
                }
            }
        }

        // When the panel already sits exactly on the target, no animation is built; the settled
        // callback fires at once and null is returned, which the caller checks.
        if (slideOffset == target) {
            callbacks.onPanelSettled(slideOffset);
            return null;
        }

        return animateToOffset(target);
    }

    /**
     * Builds, but does not start, an animator from the current offset to the given one, feeding
     * every frame through `setSlideOffset`.
     */
    public final ValueAnimator animateToOffset(float slideOffset) {
        final ValueAnimator animator = ValueAnimator.ofFloat(this.slideOffset, slideOffset);
        animator.setInterpolator(interpolator);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float offset = (Float) animation.getAnimatedValue();
                setSlideOffset(offset);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            // `cancel()` on an Android Animator calls `onAnimationCancel` and then
            // `onAnimationEnd`. This flag keeps a settle that was interrupted by a new drag from
            // reporting the panel as settled.
            public boolean cancelled = false;

            @Override
            public final void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    ((SlidingUpPanelLayout.PanelLayoutCallbacks) panel).onPanelSettled(PanelDragHelper.this.slideOffset);
                }
            }
        });

        return animator;
    }

    /**
     * Converts a finger movement in pixels into an offset change and returns how many pixels the
     * view actually moved. Example: with `slideRange` 400 and `dy` -100, the delta is +0.25, so
     * 0.6 becomes 0.85, while 0.9 would clamp to 1 and move less than 100 px. A zero or negative
     * range leaves the delta at 0 instead of dividing by it.
     */
    public final int dragBy(float dy) {
        final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelLayoutCallbacks) panel).layout;
        float slideOffsetDelta = 0;
        if (layout.slideRange > 0) {
            slideOffsetDelta = -dy / layout.slideRange;
        }
        final float newSlideOffset = MathUtils.clamp(slideOffset + slideOffsetDelta, 0, 1);
        final int top = layout.slideableView.getTop();
        setSlideOffset(newSlideOffset);
        return layout.slideableView.getTop() - top;
    }

    /**
     * Returns true only for events consumed as part of a drag, and for the UP that ends one.
     */
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getRawX();
                final float y = ev.getRawY();
                final int[] location = new int[2];
                final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelLayoutCallbacks) panel).layout;

                // Touches on the overlay view never start a drag
                final View overlayView = layout.overlayView;
                // Hit tests use raw screen coordinates. A touch on the overlay view is refused
                // even over the handle; otherwise the touch must fall on `dragHandleView`.
                final boolean touchAllowed = overlayView != null
                        && SlidingUpPanelLayout.PanelLayoutCallbacks.isViewUnder(overlayView, x, y, location)
                        ? false
                        : SlidingUpPanelLayout.PanelLayoutCallbacks.isViewUnder(layout.dragHandleView, x, y, location);

                if (!touchAllowed) {
                    return false;
                }

                activePointerId = ev.getPointerId(0);
                downPoint.set(ev.getX(), ev.getY());
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);

                // An accepted DOWN still returns false so the touched children receive it;
                // tracking has started regardless.
                return false;
            }
            // Only the lifting of the tracked pointer ends the gesture; tracking does not move to
            // another finger.
            case MotionEvent.ACTION_POINTER_UP: {
                final int upIndex = ev.getActionIndex();
                final int upPointerId = ev.getPointerId(upIndex);

                if (upPointerId != activePointerId) {
                    // A pointer other than the active one went up, ignore it
                    return false;
                }
                // Fall through.
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                // The flag is captured before it is reset, so the return value reports whether
                // this gesture was a drag.
                final boolean dragging = this.dragging;
                if (this.dragging) {
                    velocityTracker.computeCurrentVelocity(1000);

                    final float yvel = velocityTracker.getYVelocity(activePointerId);

                    animator = createSettleAnimator(yvel);
                    if (animator != null) {
                        animator.start();
                    }

                    this.dragging = false;
                }

                // Clears tracking whether or not a drag happened, ready for the next DOWN.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                return dragging;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                velocityTracker.addMovement(ev);

                // Find the pointer index for the active pointer id
                final int index = ev.findPointerIndex(activePointerId);

                if (dragging) {
                    final float dy = ev.getY(index) - lastPoint.y;

                    dragBy(dy);

                    lastPoint.set(ev.getX(index), ev.getY(index));
                    return true;
                } else {
                    // Only vertical distance from the DOWN point counts toward the slop, despite
                    // the variable name.
                    final float dx = Math.abs(ev.getY(index) - downPoint.y);
                    if (dx > touchSlop) {
                        // A running settle is cancelled so it does not fight the finger.
                        if (animator != null) {
                            animator.cancel();
                            animator = null;
                        }
                        dragging = true;
                        ((SlidingUpPanelLayout.PanelLayoutCallbacks) panel).onDragStarted();
                        // `lastPoint` starts here rather than at `downPoint`, so the slop distance
                        // is not applied as a jump on the first step.
                        lastPoint.set(ev.getX(index), ev.getY(index));

                        return true;
                    }
                }
                break;
            }
        }

        return false;
    }

    /**
     * The single place that turns an offset into view positions; the animator calls it on every
     * frame.
     */
    public final void setSlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
        final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelLayoutCallbacks) panel).layout;
        final int dragTargetTop = layout.computePanelTopPosition(slideOffset);
        final View dragTarget = layout.slideableView;
        // Shifts the view by the difference from its current top instead of requesting a new
        // layout.
        dragTarget.offsetTopAndBottom(dragTargetTop - dragTarget.getTop());

        final int top = layout.slideableView.getTop();
        layout.onSlideOffsetChanged();
        final View slideableView = layout.slideableView;
        synchronized (layout.panelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener
                    : (CopyOnWriteArrayList<SlidingUpPanelLayout.PanelSlideListener>) layout.panelSlideListeners) {
                listener.onPanelSlide(slideableView);
            }
        }

        // Resize the main view to the space above the panel unless it is overlaid
        final ViewGroup.MarginLayoutParams layoutParams = (SlidingUpPanelLayout.LayoutParams) layout.mainView.getLayoutParams();
        // With the offset at 0 or below and content not overlaid, the main view is sized to end at
        // the panel top. A height equal to the full available space is stored as MATCH_PARENT
        // instead. Otherwise MATCH_PARENT is restored only when it changed, which avoids a
        // `requestLayout` on every frame.
        final int fullHeight = layout.getHeight() - layout.getPaddingBottom() - layout.getPaddingTop()
                - layout.topInset - layout.getPanelHeight();
        if (slideOffset <= 0 && !layout.overlayContent) {
            layoutParams.height = top - layout.getPaddingBottom();
            if (layoutParams.height == fullHeight) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            layout.mainView.requestLayout();
        } else if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && !layout.overlayContent) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.mainView.requestLayout();
        }

        if (layout.overlayView != null) {
            final float currentOffset = layout.dragHelper.slideOffset;
            final int panelHeight = layout.getPanelHeight();
            // At offsets of 0 and above, the overlay rests just above the collapsed panel height.
            // Below 0 it follows the panel top plus `topInset`.
            final int overlayTop = currentOffset >= 0
                    ? layout.getMeasuredHeight() - layout.getPaddingBottom() - panelHeight
                    : layout.computePanelTopPosition(currentOffset) + layout.topInset;
            final View overlayView = layout.overlayView;
            overlayView.offsetTopAndBottom(overlayTop - overlayView.getTop());
        }

        layout.invalidate();
    }

    /**
     * f(t) = (t-1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875: motion is fast at first and
     * slows sharply near the end.
     */
    public static final class QuintOutInterpolator implements Interpolator {

        @Override
        public final float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }

    }

    /**
     * Declares no members; the helper casts it to `SlidingUpPanelLayout.PanelLayoutCallbacks` to
     * reach the layout.
     */
    public interface PanelTarget {
    }

}
