/*
 * Read-only view over a RawStringList. Reads, size, raw access and iteration pass through to the
 * delegate on each call, so changes to the delegate show through. addRaw, and add, set and remove
 * on the iterators, throw UnsupportedOperationException. The list's own mutators are left at their
 * AbstractList defaults, which also throw.
 */
package talnolor;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ReadOnlyStringList extends AbstractList implements RawStringList, RandomAccess {

    public final RawStringList delegate;

    public ReadOnlyStringList(RawStringList delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void addRaw(ByteSequence bytes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final RawStringList getReadOnlyView() {
        // The view is already read-only, so it returns itself instead of wrapping again.
        return this;
    }

    @Override
    public final Object getRaw(int index) {
        return delegate.getRaw(index);
    }

    @Override
    public final Object get(int index) {
        // Elements are cast to String, so a non-String element in the delegate fails here with
        // ClassCastException.
        return (String) delegate.get(index);
    }

    @Override
    public final Iterator<String> iterator() {
        return new Iterator() {
            public final Iterator<String> delegateIterator;

            {
                // A fresh delegate iterator is taken for each iterator, so each iteration walks
                // the delegate's contents as they are then.
                delegateIterator = ReadOnlyStringList.this.delegate.iterator();
            }

            @Override
            public final boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public final Object next() {
                return (String) delegateIterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        return new ListIterator() {
            public final ListIterator<String> delegateIterator;

            {
                // The delegate starts at the same index, so next, previous and their indexes match
                // the delegate's positions.
                delegateIterator = ReadOnlyStringList.this.delegate.listIterator(index);
            }

            @Override
            public final void add(Object obj) {
                // A non-String argument fails the cast with ClassCastException before the
                // unsupported-operation error is thrown.
                String s = (String) obj;
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public final boolean hasPrevious() {
                return delegateIterator.hasPrevious();
            }

            @Override
            public final Object next() {
                return (String) delegateIterator.next();
            }

            @Override
            public final int nextIndex() {
                return delegateIterator.nextIndex();
            }

            @Override
            public final Object previous() {
                return (String) delegateIterator.previous();
            }

            @Override
            public final int previousIndex() {
                return delegateIterator.previousIndex();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void set(Object obj) {
                String s = (String) obj;
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final List<?> getList() {
        // Returns the delegate's list as it is, without wrapping it.
        return delegate.getList();
    }
}
