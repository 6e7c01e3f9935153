/*
 * A cap holding a required bitmap descriptor and a strictly positive reference width, which are
 * also passed to the superclass together with the fixed code 3.
 */
package talnolor;

public final class CustomCap extends ht {
    public final pj bitmapDescriptor;
    public final float refWidth;

    public CustomCap(pj pjVar, float f) {
        super(3, pjVar, Float.valueOf(f));
        // These checks run only after the superclass constructor has already received the values.
        if (pjVar == null) {
            throw new NullPointerException("bitmapDescriptor must not be null");
        }
        // Zero is rejected as well as negative widths, so 0.0f throws.
        if (f <= 0.0f) {
            throw new IllegalArgumentException("refWidth must be positive");
        }
        this.bitmapDescriptor = pjVar;
        this.refWidth = f;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.bitmapDescriptor);
        float f = this.refWidth;
        // The 59 extra characters cover the 40 fixed label characters plus room for the float; the
        // builder grows past this if needed.
        StringBuilder sb = new StringBuilder(valueOf.length() + 59);
        sb.append("[CustomCap: bitmapDescriptor=");
        sb.append(valueOf);
        sb.append(" refWidth=");
        sb.append(f);
        sb.append("]");
        return sb.toString();
    }
}
