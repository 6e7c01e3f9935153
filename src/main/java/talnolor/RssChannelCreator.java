/*
 * Parcelable creator that reads a safe-parcel object into a ParcelPayload. It validates the header
 * to learn where the object ends, then reads field headers until that offset. Field 2 is an int,
 * field 3 is a binder wrapped as a PayloadServiceWrapper, field 4 is a nullable Float, and any
 * other field is skipped.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class RssChannelCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        IBinder iBinder = null;
        Float f = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header as the field id, while each
            // reader call receives the whole header.
            int fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        f = SafeParcelReader.readFloatObject(parcel, header);
                    }
                } else {
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                }
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        // This checks that reading stopped exactly at the end offset taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        Object creator = ParcelPayload.CREATOR;
        // Absent fields keep their starting values: 0 for the int, no wrapper for a null binder,
        // and a null Float.
        return new ParcelPayload(value, iBinder == null ? null : new PayloadServiceWrapper(IPayloadService.Stub.asInterface(iBinder)), f);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ParcelPayload[i];
    }
}
