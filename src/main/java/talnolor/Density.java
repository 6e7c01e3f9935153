/*
 * Converts between dp, sp and pixels, using a display density and font scale that the
 * implementation supplies.
 */
package talnolor;

public interface Density {
    default long toSize(long j) {
        // An unspecified dp size maps straight to an unspecified size without conversion.
        return j != DpSize.UNSPECIFIED ? SizeFactory.of(toPx(DpSize.getWidth(j)), toPx(DpSize.getHeight(j))) : Size.UNSPECIFIED;
    }

    default float toPx(long j) {
        // 4294967296L is the Sp unit type
        if (!TextUnitType.isEqual(TextUnit.getType(j), 4294967296L)) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        float c = TextUnit.getValue(j);
        // The sp value is multiplied by the font scale and then by the density; 10sp at scale 1.5
        // and density 2 gives 30px.
        float scaled = getFontScale() * c;
        return getDensity() * scaled;
    }

    default long toSp(float f) {
        float fontScale = getFontScale();
        return TextUnits.pack(f / (getDensity() * fontScale), 4294967296L);
    }

    default float toPx(float f) {
        return getDensity() * f;
    }

    default int roundToPx(float f) {
        float px = toPx(f);
        // An infinite pixel value maps to Integer.MAX_VALUE instead of being rounded.
        return Float.isInfinite(px) ? Integer.MAX_VALUE : Rounding.roundToInt(px);
    }

    float getDensity();

    float getFontScale();
}
