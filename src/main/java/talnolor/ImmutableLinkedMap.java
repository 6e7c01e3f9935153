/*
 * Insertion-ordered map that can be frozen by clearing its mutable flag. Once frozen, clear, put,
 * putAll and remove throw UnsupportedOperationException. Equality and hashing compare byte-array
 * values by content, not identity, so maps holding equal arrays compare and hash alike. put and
 * putAll reject null keys and values by dereferencing them. The shared EMPTY instance is frozen in
 * the static initializer.
 */
package talnolor;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {
    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap<>();
    public boolean mutable = true;

    static {
        // Runs once when the class loads, so EMPTY rejects the guarded mutators from the start.
        EMPTY.mutable = false;
    }

    public ImmutableLinkedMap() {}

    public ImmutableLinkedMap(Map<K, V> map) {
        super(map);
    }

    /**
     * The hash starts at the array length and folds in each byte with multiplier 31, and a result
     * of 0 becomes 1. Example: {1} gives 1 * 31 + 1 = 32.
     */
    public static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            Charset charset = ProtoSupport.CHARSET;
            int hash;
            int length = hash = bytes.length;
            for (int index = 0; index < length; index++) {
                hash = hash * 31 + bytes[index];
            }
            return hash == 0 ? 1 : hash;
        }
        // EnumEntry values are refused here and throw rather than hash.
        if (obj instanceof ProtoSupport.EnumEntry) {
            throw new UnsupportedOperationException();
        }
        return obj.hashCode();
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map hands back the immutable empty set instead of its own entry view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry<K, V> entry : entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object other = map.get(entry.getKey());
            // Byte arrays compare by content; every other value uses this map's value's equals.
            boolean same = value instanceof byte[] && other instanceof byte[]
                    ? Arrays.equals((byte[]) value, (byte[]) other) : value.equals(other);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashOf(entry.getKey());
            // Each entry adds its key hash XOR its value hash, so the sum does not depend on entry
            // order.
            hash += hashOf(entry.getValue()) ^ keyHash;
        }
        return hash;
    }

    @Override
    public final V put(K key, V value) {
        ensureMutable();
        Charset charset = ProtoSupport.CHARSET;
        // getClass throws NullPointerException for a null key or value before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Every key and value is checked before any is inserted, so a null anywhere leaves the map
        // unchanged.
        for (K key : map.keySet()) {
            Charset charset = ProtoSupport.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }
}
