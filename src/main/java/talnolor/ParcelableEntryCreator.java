package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEntryCreator implements Parcelable.Creator<ParcelableEntry> {
    @Override
    public final ParcelableEntry createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        int id = 0;
        EntryDetails detail = null;
        while (in.dataPosition() < end) {
            int type = in.readInt();
            switch ((char) type) {
                case '\u0001':
                    id = ParcelReader.readInt(in, type);
                    break;
                case '\u0002':
                    detail = ParcelReader.readParcelable(in, type, EntryDetails.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknown(in, type);
                    break;
            }
        }
        ParcelReader.finish(in, end);
        return new ParcelableEntry(id, detail);
    }

    @Override
    public final ParcelableEntry[] newArray(int size) {
        return new ParcelableEntry[size];
    }
}
