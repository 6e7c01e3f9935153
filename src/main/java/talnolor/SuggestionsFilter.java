/*
 * Filter that runs suggestion queries for a search adapter. performFiltering runs the query for
 * the typed text and wraps the cursor with its row count, and publishResults hands a new cursor to
 * the adapter; convertResultToString lets the adapter turn a chosen row into text. target must be
 * both a SuggestionAdapter and a SearchAdapterBase, as it is cast to each.
 */
package talnolor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionsFilter
    extends Filter
{

    public interface SuggestionTarget
    {
    }

    public final SuggestionTarget target;

    public SuggestionsFilter(SuggestionTarget suggestiontarget) {
        target = suggestiontarget;
    }

    public final CharSequence convertResultToString(Object result) {
        return ((SuggestionAdapter)target).convertToString((Cursor)result);
    }

    public final FilterResults performFiltering(CharSequence charsequence) {
        SuggestionAdapter adapter = (SuggestionAdapter)target;
        Cursor cursor;
        String query;
        View view;
        if (charsequence == null) {
            query = "";
        } else {
            query = charsequence.toString();
        }

        view = adapter.view;

        // No query runs while the adapter's view or its window is not visible; the result is then
        // empty, with a count of 0.
        if (view.getVisibility() != 0 || view.getWindowVisibility() != 0) {
            cursor = null;
        } else {

            try {
                cursor = adapter.runQuery(adapter.queryParams, query);
                if (cursor != null) {
                    // The count is read inside the try so that an exception raised while the query
                    // runs is caught here and logged, leaving no results.
                    cursor.getCount();
                }
            } catch (RuntimeException runtimeexception) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", runtimeexception);
                cursor = null;
            }
        }
        FilterResults filterresults = new FilterResults();
        if (cursor != null) {
            filterresults.count = cursor.getCount();
            filterresults.values = cursor;
        } else {
            filterresults.count = 0;
            filterresults.values = null;
        }
        return filterresults;
    }

    public final void publishResults(CharSequence charsequence, FilterResults filterresults) {
        SuggestionTarget suggestiontarget = target;
        Cursor cursor = ((SearchAdapterBase)suggestiontarget).currentCursor;
        Object values = filterresults.values;
        // Empty results, or the cursor already shown, leave the adapter unchanged.
        if ((values != null) && values != cursor) {
            Cursor newCursor = ((Cursor) (values));
            ((SuggestionAdapter)suggestiontarget).changeCursor(newCursor);
        }
    }
}
