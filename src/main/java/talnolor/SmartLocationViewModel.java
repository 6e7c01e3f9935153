/*
 * Turns a query string into location suggestions. The query is held in LiveData, and each value is
 * mapped through SmartLocationMapper into a list of candidates.
 */
package talnolor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.content.Context;

import java.util.List;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.data.history.SmartLocationResourceProvider;

public final class SmartLocationViewModel {
    public final LiveData<List<? extends SmartLocationCandidate>> suggestions;
    public final MutableLiveData<String> queryData = new MutableLiveData<>();

    public SmartLocationViewModel(Context context, String str) {
        // The first query is set before the mapping is built, so the first observer of suggestions
        // receives the mapped value at once. LiveData.setValue must run on the main thread, so
        // this constructor must too.
        this.queryData.setValue(str);
        SmartLocationResourceProvider smartLocationResourceProvider = new SmartLocationResourceProvider(context);
        this.suggestions = Transformations.map(this.queryData, new SmartLocationMapper(smartLocationResourceProvider, context));
    }
}
