/*
 * Pairs a line style with the number of polyline segments it covers, and writes both to a Parcel
 * as fields 2 and 3.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class PolylineStyleSpan extends SafeParcelBase {
    public static final Parcelable.Creator<PolylineStyleSpan> CREATOR = new PolylineStyleSpanCreator();
    public final LineStyle style;
    public final double segments;

    public PolylineStyleSpan(LineStyle style, double segments) {
        // A count of zero or less is rejected with IllegalArgumentException.
        if (segments <= 0.0d) {
            throw new IllegalArgumentException("A style must be applied to some segments on a polyline.");
        }
        this.style = style;
        this.segments = segments;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is handed to endObject at the end, which closes the object around
        // all fields written in between.
        int headerPosition = SettingsStore.beginObject(parcel, 20293);
        SettingsStore.writeParcelable(parcel, 2, this.style, flags);
        // Header of field 3: size 8 in the upper half, field id in the lower half
        parcel.writeInt(524291);
        // The double must come right after its header, so that it matches the 8-byte size given
        // there.
        parcel.writeDouble(this.segments);
        SettingsStore.endObject(parcel, headerPosition);
    }
}
