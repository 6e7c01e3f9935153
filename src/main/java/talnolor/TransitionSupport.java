/*
 * Base for a transition implementation that works on transitions passed as plain objects, so
 * callers need not name the transition library's types. Subclasses supply the abstract operations;
 * the static helpers collect views that carry a transition name and compute a view's bounds on
 * screen. runWithDelay runs its action at once unless a subclass overrides it.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import kotlinx.coroutines.Delay;

@SuppressLint({"UnknownNullness"})
public abstract class TransitionSupport {

    public abstract void addTarget(View view, Object obj);

    public abstract void addTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void beginDelayedTransition(ViewGroup viewGroup, Object obj);

    public abstract boolean canHandle(Object obj);

    public abstract Object cloneAsEmptySet(Object obj);

    public abstract Object cloneTransition(Object obj);

    public abstract Object combineTransitions(Object obj, Object obj2);

    public abstract Object mergeTransitions(Object obj, Object obj2, Object obj3);

    public abstract void replaceTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void scheduleRemoveTargets(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2);

    public abstract void setEpicenterRect(Object obj, Rect rect);

    public abstract void setSourceTransition(View view, Object obj);

    public abstract void setTargets(Object obj, ArrayList<View> arrayList);

    public abstract void swapTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2);

    // Treats null like an empty list.
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    // Appends view and those of its descendants that have a transition name, walking breadth first
    // from the entries it appends; if view is already in the list, compared by identity, nothing
    // happens.
    public static void addTransitionTargets(View view, List list) {
        int size = list.size();
        boolean contains = false;
        for (int i = 0; i < size && !(contains = list.get(i) == view); i++) {
        }
        // Only views reached through named views are collected: an unnamed view adds nothing and
        // its children are not visited. Example: a named group with a named child A and an unnamed
        // child B appends the group, then A, and A's children are visited next.
        if (!contains) {
            WeakHashMap<View, ViewPropertyAnimation> animatorMap = ViewSupport.animatorMap;
            if (ViewSupport.TransitionAccess.getTransitionName(view) != null) {
                list.add(view);
            }
            for (int i2 = size; i2 < list.size(); i2++) {
                View view2 = (View) list.get(i2);
                if (view2 instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view2;
                    int childCount = viewGroup.getChildCount();
                    for (int i3 = 0; i3 < childCount; i3++) {
                        View childAt = viewGroup.getChildAt(i3);
                        // A child is compared only with the entries present before this call, not
                        // with those appended during it.
                        boolean alreadyAdded = false;
                        int i4 = 0;
                        while (true) {
                            if (i4 >= size) {
                                break;
                            } else if (list.get(i4) == childAt) {
                                alreadyAdded = true;
                                break;
                            } else {
                                i4++;
                            }
                        }
                        if (!alreadyAdded && ViewSupport.TransitionAccess.getTransitionName(childAt) != null) {
                            list.add(childAt);
                        }
                    }
                }
            }
        }
    }

    public static void getBoundsOnScreen(View view, Rect rect) {
        WeakHashMap<View, ViewPropertyAnimation> animatorMap = ViewSupport.animatorMap;
        // A view not yet laid out leaves rect unchanged.
        if (!ViewSupport.LayoutAccess.isLaidOut(view)) {
            return;
        }
        RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        Matrix matrix = view.getMatrix();
        matrix.mapRect(rectF);
        int left = view.getLeft();
        int top = view.getTop();
        rectF.offset(left, top);
        // Each ancestor converts the rect into its own parent's space: its scroll is subtracted,
        // its matrix applied and its position added. Example with identity matrices: a 100 by 50
        // view at (10, 20) under a root at (0, 0) scrolled down 30 gives (10, -10, 110, 40); a
        // root located on screen at (0, 60) then yields (10, 50, 110, 100).
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View view2 = (View) parent;
            rectF.offset(-view2.getScrollX(), -view2.getScrollY());
            view2.getMatrix().mapRect(rectF);
            int left2 = view2.getLeft();
            int top2 = view2.getTop();
            rectF.offset(left2, top2);
        }
        int[] location = new int[2];
        view.getRootView().getLocationOnScreen(location);
        rectF.offset(location[0], location[1]);
        // Fractional edges are rounded to the nearest pixel.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public void runWithDelay(Object obj, Delay delay, ActionRunnable2 actionRunnable2) {
        actionRunnable2.run();
    }
}
