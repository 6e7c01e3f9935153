/*
 * A list of strings whose elements are stored as a String, a ByteString or a UTF-8 byte array, and
 * decoded to String when read. get replaces a stored ByteString or byte array with its decoded
 * String only when the bytes are valid UTF-8, so later reads skip decoding. Mutators call
 * ensureIsMutable first. remove and set return the previous element decoded to a String, and
 * getRaw and getList expose elements in their stored form.
 */
package talnolor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends ProtoListBase implements LazyStringList, RandomAccess {
    /**
     * Each entry is a String, a ByteString or a byte[]; this list is the only storage.
     */
    public final ArrayList list;

    static {
        new LazyStringArrayList(10).isMutable = false;
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList<Object>(i));
    }

    @Override
    public final void add(ByteString byteString) {
        ensureIsMutable();
        this.list.add(byteString);
        this.modCount++;
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // A mutable list is wrapped in a read-only view; a list that is already immutable is
        // returned as is.
        if (this.isMutable) {
            return new ReadOnlyStringList(this);
        }
        return this;
    }

    @Override
    public final Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(int i, Object obj) {
        // Only Strings can be inserted here: any other object fails this cast with
        // ClassCastException before mutability is checked.
        String str = (String) obj;
        ensureIsMutable();
        this.list.add(i, str);
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appending is an insert at the current size.
        return addAll(size(), collection);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final Object get(int i) {
        String str;
        ArrayList arrayList = this.list;
        Object obj = arrayList.get(i);
        // Fast path: an element already decoded is returned as stored.
        if (obj instanceof String) {
            return (String) obj;
        }
        if (!(obj instanceof ByteString)) {
            byte[] bArr = (byte[]) obj;
            String decoded = new String(bArr, ProtoInternal.UTF_8);
            // The decoded String is written back only when the whole array is valid UTF-8, which
            // is when the processor returns 0. Invalid bytes are decoded again on every read, with
            // malformed sequences replaced.
            if (Utf8Util.PROCESSOR.partialIsValidUtf8(0, bArr.length, bArr) == 0) {
                arrayList.set(i, decoded);
            }
            return decoded;
        }
        ByteString byteString = (ByteString) obj;
        Charset charset = ProtoInternal.UTF_8;
        // An empty ByteString maps to the empty string without calling toString.
        if (byteString.size() == 0) {
            str = "";
        } else {
            str = byteString.toString(charset);
        }
        // The same rule as for byte arrays applies: only valid UTF-8 is cached as a String.
        if (byteString.isValidUtf8()) {
            arrayList.set(i, str);
        }
        return str;
    }

    @Override
    public final ProtoInternal.ProtoList mutableCopyWithCapacity(int i) {
        // The capacity must be at least the current size, or IllegalArgumentException is thrown.
        // For example, size 3 and capacity 8 give a new list with room for 8 that holds the same 3
        // element objects in a separate backing list.
        if (i >= size()) {
            ArrayList arrayList = new ArrayList<>(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object remove(int i) {
        String m;
        ensureIsMutable();
        Object remove = this.list.remove(i);
        this.modCount++;
        // The removed element is decoded for the caller, but nothing is cached because it has left
        // the list.
        if (remove instanceof String) {
            return (String) remove;
        }
        if (remove instanceof ByteString) {
            ByteString byteString = (ByteString) remove;
            Charset charset = ProtoInternal.UTF_8;
            if (byteString.size() == 0) {
                m = "";
            } else {
                m = byteString.toString(charset);
            }
            return m;
        }
        return new String((byte[]) remove, ProtoInternal.UTF_8);
    }

    @Override
    public final Object set(int i, Object obj) {
        String m;
        // Non-String values fail this cast. The replaced element is decoded the same way as in
        // remove.
        String str = (String) obj;
        ensureIsMutable();
        Object obj2 = this.list.set(i, str);
        if (obj2 instanceof String) {
            return (String) obj2;
        }
        if (obj2 instanceof ByteString) {
            ByteString byteString = (ByteString) obj2;
            Charset charset = ProtoInternal.UTF_8;
            if (byteString.size() == 0) {
                m = "";
            } else {
                m = byteString.toString(charset);
            }
            return m;
        }
        return new String((byte[]) obj2, ProtoInternal.UTF_8);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Read-only view of the raw backing list, so it can hold ByteString and byte[] entries as well
     * as Strings.
     */
    @Override
    public final List<?> getList() {
        return Collections.unmodifiableList(this.list);
    }

    /**
     * The given list becomes the storage without copying; mutableCopyWithCapacity relies on this
     * after filling a fresh list.
     */
    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // A LazyStringList source is added through its raw list, so ByteString and byte[] entries
        // are copied without being decoded.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getList();
        }
        boolean addAll = this.list.addAll(i, collection);
        this.modCount++;
        return addAll;
    }
}
