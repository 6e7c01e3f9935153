/*
 * Builds a titled list by loading messages for a section through a loader that drops any message
 * with a known relevance level other than 1. When a message context is present, it then hands that
 * list to a processor. Subclasses supply the title and the items they expose, while items keeps
 * the list created once in the constructor.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.Message2;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractTitledList<T extends Section> {

    /**
     * Reuses the parent's load and removes entries afterwards, all under this loader's monitor.
     */
    public static final class FilteredListLoader extends MessageListLoader {
        protected FilteredListLoader(MessageContext messageContext) {
            super(messageContext);
        }

        /** Drops messages whose relevance is known and not 1. */
        @Override
        public final synchronized ArrayList load(Section query) {
            ArrayList list;
            list = super.load(query);
            // Filtering needs both a relevance provider and a query; if either is null, the
            // parent's list comes back unchanged.
            if (this.relevanceProvider != null && query != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // The cast requires every loaded entry to be a Message2.
                    Message2 next = (Message2) it.next();
                    MessageRelevance relevance = this.relevanceProvider.getRelevance(next);
                    if (relevance != null && relevance.level != 1) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the scan.
                        it.remove();
                    }
                }
            }
            return list;
        }
    }

    public final Context context;
    public final ArrayList items;

    public abstract CharSequence getTitle();
    public abstract ArrayList getItems();

    public AbstractTitledList(Context context, MessageContext bundle, T section) {
        this.context = context;
        this.items = new FilteredListLoader(bundle).load(section);
        // The list is loaded even when bundle is null; only the processing step is skipped then.
        if (bundle != null) {
            new MessageListProcessor(bundle).process(this.items);
        }
    }
}
