package talnolor;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;

import de.talnolor.data.history.SmartLocationResourceProvider;

/**
 * Derives location suggestions from the current query text.
 */
public final class SmartLocationViewModel {
    public final GroupsLiveData suggestions;
    public final MutableLiveData<String> queryData = new MutableLiveData<>();

    public SmartLocationViewModel(Context context, String str) {
        // The query is set before the suggestions are derived from it, so the first result matches
        // the given text.
        this.queryData.setValue(str);
        SmartLocationResourceProvider smartLocationResourceProvider = new SmartLocationResourceProvider(context);
        this.suggestions = Transformations.transform(this.queryData, new SmartLocationMapper(smartLocationResourceProvider, context));
    }
}
