/*
 * White point given by its chromaticity coordinates x and y, with conversion to XYZ normalized to
 * Y = 1 and equality based on the two values.
 */
package talnolor;

public final class WhitePoint {

    public final float x;

    public final float y;

    public WhitePoint(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    public final float[] toXyz() {
        // X = x/y, Y = 1, Z = (1-x-y)/y. For example, x=0.3 and y=0.5 give [0.6, 1, 0.4]. A y of 0
        // produces infinite or NaN components.
        return new float[]{this.x / this.y, 1.0f, ((1.0f - this.x) - this.y) / this.y};
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitePoint)) {
            return false;
        }
        WhitePoint whitePoint = (WhitePoint) obj;
        // Float.compare counts NaN as equal to NaN and tells 0.0 apart from -0.0, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.x, whitePoint.x) == 0 && Float.compare(this.y, whitePoint.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("WhitePoint(x=").append(this.x).append(", y=").append(this.y).append(')').toString();
    }
}
