/*
 * Gives features default styles and keeps map b from each feature to what a produced for it, or
 * null, updating entries as features notify it. applyStyles fills each empty style slot (point,
 * line string, polygon) with the styler's matching default and registers the feature on that
 * style. When e is set, it then replaces any earlier entry, draws the feature through a unless it
 * is an mr3 with visibility 0, records the result and observes the feature. update keeps b in step
 * with later changes.
 */
package talnolor;

import java.util.Observable;
import java.util.Observer;

public final class FeatureStyler extends ww5 implements Observer {
    public final void applyStyles(cq1 feature) {
        if (feature instanceof cq1) {
            // Each slot is filled only when empty, so a feature that has its own style keeps it.
            if (((Observable) feature.e) == null) {
                if (this.f != null) {
                    Observable observable = (Observable) feature.e;
                    if (observable != null) {
                        observable.deleteObserver(feature);
                    }
                    feature.e = this.f;
                    this.f.addObserver(feature);
                    feature.c(feature.e);
                } else {
                    // The matching default must be non-null whenever a slot is empty, or styling
                    // throws.
                    throw new IllegalArgumentException("Point style cannot be null");
                }
            }
            if (((Observable) feature.f) == null) {
                if (this.g != null) {
                    Observable observable2 = (Observable) feature.f;
                    if (observable2 != null) {
                        observable2.deleteObserver(feature);
                    }
                    feature.f = this.g;
                    this.g.addObserver(feature);
                    feature.c(feature.f);
                } else {
                    throw new IllegalArgumentException("Line string style cannot be null");
                }
            }
            if (((Observable) feature.g) == null) {
                if (this.h != null) {
                    Observable observable3 = (Observable) feature.g;
                    if (observable3 != null) {
                        observable3.deleteObserver(feature);
                    }
                    feature.g = this.h;
                    this.h.addObserver(feature);
                    feature.c(feature.g);
                } else {
                    throw new IllegalArgumentException("Polygon style cannot be null");
                }
            }
        }
        Object obj = null;
        if (this.e) {
            // An existing entry is handed to i before a new value is stored below.
            if (this.b.containsKey(feature)) {
                i(this.b.get(feature));
            }
            if (feature.b()) {
                // A placemark whose visibility is 0 is recorded without being drawn.
                boolean visible = true;
                if ((Object) feature instanceof mr3) {
                    if (feature.b.containsKey("visibility")) {
                        // Example: visibility "0" leaves obj null, so nothing is drawn; "1" or "2"
                        // draws. A non-numeric value throws NumberFormatException.
                        visible = Integer.parseInt(feature.a("visibility")) != 0;
                    }
                }
                if (visible) {
                    obj = a(feature, feature.c);
                }
            }
        }
        // The feature is recorded even when nothing was drawn, with null as its value. update
        // relies on this to tell drawn features from undrawn ones.
        this.b.put(feature, obj);
        if (this.e) {
            // java.util.Observable skips an observer that is already present, so repeated calls
            // register this styler once.
            feature.addObserver(this);
        }
    }

    @Override
    public final void update(Observable observable, Object obj) {
        // z is true when the feature has a non-null entry. If z and b() hold, the entry goes to i
        // and is redrawn only when field a is non-null. If z holds but b() does not, the entry
        // goes to i and becomes null. If only b() holds, the feature is styled from scratch. If
        // neither holds, nothing happens.
        if (observable instanceof cq1) {
            cq1 feature = (cq1) observable;
            boolean z = false;
            if (this.b.get(feature) != null) {
                z = true;
            }
            if (z && feature.b()) {
                i(this.b.get(feature));
                this.b.put(feature, null);
                if (this.a != null && feature.b()) {
                    this.b.put(feature, a(feature, feature.c));
                }
            } else if (z && !feature.b()) {
                i(this.b.get(feature));
                this.b.put(feature, null);
            } else if (!z && feature.b()) {
                applyStyles(feature);
            }
        }
    }

    protected FeatureStyler() {
        super(null, null, null);
    }
}
