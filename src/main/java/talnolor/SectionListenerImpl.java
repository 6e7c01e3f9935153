/*
 * Orders section list items: section adapter items come before any other item and sort among
 * themselves by their order field, while any two other items compare equal.
 */
package talnolor;

import java.util.Comparator;

public final class SectionListenerImpl implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        SectionList.Item a = (SectionList.Item) obj;
        SectionList.Item b = (SectionList.Item) obj2;
        int i = PushCenterFragment.DEFAULT_INDEX;
        int i2;
        if (a instanceof SectionAdapterItem) {
            SectionAdapterItem sectionAdapterItem = (SectionAdapterItem) a;
            if (b instanceof SectionAdapterItem) {
                // Subtraction gives ascending order; orders 2 and 5 yield -3, so the first item
                // sorts ahead.
                i2 = sectionAdapterItem.order - ((SectionAdapterItem) b).order;
            } else {
                i2 = -1;
            }
        } else {
            i2 = b instanceof SectionAdapterItem ? 1 : 0;
        }
        return i2;
    }
}
