/*
 * Builds the stop and line items for a connection's sections, one section index per
 * addSectionItems call, and appends them to the inherited items list. addItem links each new item
 * to the one before it, so sections must be added in order starting at index 0. A journey section
 * yields a start stop, a problem item and an end stop, plus a change line when the next section is
 * also a journey. Any other section yields a line, with the first stop before it when it is the
 * first section and the end stop after it when it is the last.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import de.talnolor.data.ConSection;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.ui.view.perl.PerlElement;
import de.talnolor.utils.StyledLineResourceProvider;

public final class JourneyDetailsAdapter extends BasePerlAdapter<PerlViewBase> {
    public final Context context;
    /**
     * Fixed to false in the constructor, so every cancellation flag passed below is false.
     */
    public final boolean isCancelled;
    public final PerlStyleProvider styleProvider;

    /** A stop on the list was tapped. */
    public interface ItemListener {
        void onStopClicked(RealtimeInfo stop);
    }

    /** A stop's actions were asked for (a long tap on it); [view] anchors its menu. */
    public interface StopClickListener {
        void showMenu(View view, RealtimeInfo stop);
    }

    public JourneyDetailsAdapter(Context context, LocationListAdapter<?> startAdapter, LocationListAdapter<?> endAdapter) {
        super(context, startAdapter, endAdapter);
        this.context = context;
        // The list of one journey's stops has no connection whose cancellation the ends would show.
        this.isCancelled = false;
        this.styleProvider = new PerlStyleProvider(context);
    }

    public final void addItem(PerlViewBase item) {
        if (items.size() > 0) {
            // The previous item is cast to PerlElement, so every item in the list must be one.
            item.setPrevious((PerlElement) items.get(items.size() - 1));
        }
        items.add(item);
    }

    public final void addSectionItems(int sectionIndex) {
        if (getSection(sectionIndex) instanceof JourneyConSection) {
            ConSection section = getSection(sectionIndex);
            boolean isFirst = sectionIndex == 0;
            if (section == null) {
                throw new IllegalStateException("section must not be null");
            }
            StyledLineResourceProvider provider1 = StyledLineResourceProvider.forDetails(context, section);
            addItem(new StopPerl.Item(section, true, isFirst && isCancelled, styleProvider));
            addItem(new JourneyProblemPerlItem(((JourneyConSection) section).getJourney(), provider1));
            addItem(new StopPerl.Item(section, false, sectionIndex == this.sections.size() - 1 && this.isCancelled, styleProvider));

            ConSection nextSection = getSection(sectionIndex + 1);
            if (nextSection != null && nextSection instanceof JourneyConSection) {
                StyledLineResourceProvider provider = StyledLineResourceProvider.forChange(context);
                addItem(new LinePerlItem(false, provider));
            }
        } else {
            ConSection section = getSection(sectionIndex);
            StyledLineResourceProvider provider1 = StyledLineResourceProvider.forDetails(context, section);
            // A single non-journey section is both first and last, so it gets the first stop, the
            // line and the end stop.
            if (sectionIndex == 0) {
                addItem(new FirstStopPerlItem(section, isCancelled, styleProvider));
            }
            addItem(new LinePerlItem(true, provider1));
            if (sectionIndex == this.sections.size() - 1) {
                addItem(new StopPerl.Item(section, false, sectionIndex == this.sections.size() - 1 && this.isCancelled, styleProvider));
            }
        }
    }
}
