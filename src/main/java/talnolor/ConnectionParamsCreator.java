/*
 * Rebuilds ConnectionParams from a parcel by reading field headers until the object's end
 * position. It fills five values by field id and skips unknown ids. Fields absent from the parcel
 * keep 0, null or false.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionParamsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        ExtraConfig extraConfig = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int version = 0;
        // Fields may arrive in any order; if an id repeats, the last value read wins.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is held in the low 16 bits of the header
            int fieldId = (char) header;
            // Example: the header 0x00070003 casts to 3, so it is read by the ExtraConfig branch.
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                binder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId == 3) {
                extraConfig = SafeParcelReader.createParcelable(parcel, header, ExtraConfig.CREATOR);
            } else if (fieldId == 4) {
                firstFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondFlag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Checks the read position against end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionParams(version, binder, extraConfig, firstFlag, secondFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ConnectionParams[size];
    }
}
