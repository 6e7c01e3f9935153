/*
 * Writes values to an Android Parcel and reads them back, grouping them into tagged fields inside
 * the range from startPosition to endPosition. On the write side, beginField closes any open
 * field, records where the new one starts, and writes a length placeholder and the tag. endField
 * later back-patches the field's byte length into that placeholder. On the read side, skipToField
 * walks these length-prefixed headers until it reaches the wanted tag, leaving the parcel at that
 * field's value. createNested builds a sub-stream that shares the read, write and class caches and
 * indents the prefix.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public final class ParcelStream extends ParcelStreamBase {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    /**
     * Offset of the next field header to read. skipToField advances it by each field's stored
     * length.
     */
    public int position;
    public final String prefix;

    public ParcelStream(Parcel parcel) {
        // A top-level stream spans the parcel from its current position to its data size and
        // starts with empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> arrayMap, ArrayMap<String, Method> arrayMap2, ArrayMap<String, Class> arrayMap3) {
        super(arrayMap, arrayMap2, arrayMap3);
        // -1 means no field is open, so endField does nothing, and no field header has been read
        // yet.
        this.currentTag = -1;
        this.currentFieldTag = -1;
        this.tagPositions = new SparseIntArray();
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final ParcelStream createNested() {
        // The nested stream starts at the parcel's current position. It ends at this stream's next
        // header once fields have been walked, or at this stream's own end if none has been.
        return new ParcelStream(parcel, parcel.dataPosition(), position == startPosition ? endPosition : position, prefix + "  ", readCache, writeCache, classCache);
    }

    @Override
    public final boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        int readInt = parcel.readInt();
        // writeByteArray stores -1 for null, so any negative length reads back as null.
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final boolean skipToField(int tag) {
        // Each field begins with two ints: its total length, which counts the header itself, and
        // its tag.
        while (position < endPosition) {
            if (currentFieldTag == tag) {
                return true;
            }
            // Tags are compared as decimal strings, and the scan stops once the current tag sorts
            // after the wanted one. The initial -1 sorts before every digit, so it never stops the
            // scan. When looking for 9 after reading 10, the scan continues, because "10" sorts
            // before "9".
            if (String.valueOf(currentFieldTag).compareTo(String.valueOf(tag)) > 0) {
                return false;
            }
            parcel.setDataPosition(position);
            int readInt = parcel.readInt();
            currentFieldTag = parcel.readInt();
            // position moves to the next header, while the parcel stays just after this field's
            // tag, ready to read its value.
            position += readInt;
        }
        // Reaching endPosition still succeeds if the last header read carried the wanted tag.
        return currentFieldTag == tag;
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final void beginField(int tag) {
        // Closing the open field first lets callers write fields back to back without calling
        // endField in between.
        endField();
        currentTag = tag;
        tagPositions.put(tag, parcel.dataPosition());
        // This is the length placeholder that endField overwrites.
        writeInt(0);
        writeInt(tag);
    }

    @Override
    public final void writeBoolean(boolean bool) {
        parcel.writeInt(bool ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            parcel.writeInt(bArr.length);
            parcel.writeByteArray(bArr);
            return;
        }
        // An empty array writes 0 and reads back as an empty array, which keeps it distinct from
        // null.
        parcel.writeInt(-1);
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String charSequence) {
        parcel.writeString(charSequence);
    }

    // Writes the length of the current field back to its start position.
    public final void endField() {
        // For example, a field opened at offset 100 with data ending at 124 gets 24 written at
        // offset 100. The parcel then returns to 124 for further writes.
        if (currentTag >= 0) {
            int i = this.tagPositions.get(currentTag);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(i);
            parcel.writeInt(dataPosition - i);
            parcel.setDataPosition(dataPosition);
        }
    }

    /**
     * Maps each tag opened by beginField to the parcel offset of its length placeholder.
     */
    public final SparseIntArray tagPositions;
    public int currentTag;
    public int currentFieldTag;
}
