/*
 * Parcelable creator that rebuilds a ReminderEntry from a field-tagged parcel. It reads a header
 * that gives the end position, then reads fields until it reaches that position. The low 16 bits
 * of each field's header int pick the field: 1 is a String, 2 an int and 3 a long; any other field
 * is skipped. Fields may come in any order or be absent.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReminderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String str = null;
        int i = 0;
        // Absent fields keep these defaults: a null string, an int of 0 and a long of -1.
        long j = -1;
        while (parcel.dataPosition() < end) {
            int i2 = parcel.readInt();
            // The char cast keeps only the low 16 bits; for example, header 0x00040002 selects
            // case 2. The full int still goes to the reader.
            switch ((char) i2) {
                case 1:
                    str = ParcelReader.readString(parcel, i2);
                    break;
                case 2:
                    i = ParcelReader.readInt(parcel, i2);
                    break;
                case 3:
                    j = ParcelReader.readLong(parcel, i2);
                    break;
                default:
                    ParcelReader.skipField(parcel, i2);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ReminderEntry(i, j, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of length i filled with nulls.
        return new ReminderEntry[i];
    }
}
