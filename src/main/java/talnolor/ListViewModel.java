package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.GisData;
import de.talnolor.data.Journey;
import de.talnolor.data.LegDetails;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the kids navigation: the walk to a station (KidsWalkNavigationInfo) or the ride from
 * a station (KidsNavigationStationItem). A page sets what it shows in its own terms (title,
 * subtitle, icon, details ...); KidsNavigateAdapter reads it through the getters below and sets
 * the paging flags from the page's position.
 */
public abstract class ListViewModel {
    public CharSequence title;
    public CharSequence subtitle;
    public Drawable icon;
    public CharSequence details;
    public CharSequence durationInfo;
    public Drawable drawable;
    public LegDetails product;
    public CharSequence instruction;
    public String destination;
    public CharSequence stationLabel;
    public CharSequence productIcons;
    public CharSequence platformText;

    public boolean hasPrevious;
    public boolean hasNext;
    public boolean showFinish;
    /** The page's second layout, with its stops or directions open. */
    public boolean showSecondLayout;

    /** The stops of the ride, or the directions of the walk, as the open page lists them. */
    public RecyclerView.Adapter<?> adapter;
    /** The real-time messages of the walk's route. */
    public LocationListAdapter<GisData> pagingLoader;
    /** The text of the walk's directions button, once its route is known. */
    public final MutableLiveData<CharSequence> labelLiveData = new MutableLiveData<>();

    private final MutableLiveData<CharSequence> stopsButton = new MutableLiveData<>();
    private ConSection listedSection;
    private boolean listsDirections;

    public CharSequence getStationName() {
        return title != null ? title : stationLabel;
    }

    public CharSequence getAdditionalStationInfo() {
        return subtitle != null ? subtitle : destination;
    }

    public Drawable getHeaderIcon() {
        return icon != null ? icon : drawable;
    }

    public LegDetails getHeaderSignet() {
        return product;
    }

    public CharSequence getDuration() {
        return durationInfo;
    }

    public CharSequence getAdditionalInfos() {
        return details != null ? details : platformText;
    }

    public CharSequence getSignetText() {
        return productIcons;
    }

    /** Marks the page's stops container, so a tap on it finds its page. */
    public Object getStopsTag() {
        return this;
    }

    /** The text of the button that opens the ride's stops; null where there are none. */
    public LiveData<CharSequence> getExpandStops() {
        return stopsButton;
    }

    public LiveData<CharSequence> getWalkInstructions() {
        return labelLiveData;
    }

    public PagingLoader getRtGisMessages() {
        return pagingLoader;
    }

    /** Other lines that take the same way; null where the page has none. */
    public List<Journey> getUniqueJourneys() {
        return null;
    }

    public boolean hasAlternatives() {
        List<Journey> journeys = getUniqueJourneys();
        return journeys != null && !journeys.isEmpty();
    }

    /** Renews what the page shows of its section. */
    public void refresh() {
    }

    /** The ride's stops open on the page; its button names how many there are. */
    public void listStops(Context context, ConSection section) {
        listedSection = section;
        int count = section.getStops().size();
        stopsButton.setValue(count > 0 ? context.getResources().getQuantityString(R.plurals.haf_kids_navigate_stops, count, count) : null);
    }

    /**
     * The walk's route: its directions open on the page under [label], and its real-time messages
     * show, from the GIS data the section has.
     */
    public void addDetails(Context context, ConSection section, CharSequence label) {
        listedSection = section;
        listsDirections = true;
        pagingLoader = new LocationListAdapter<>(context, MessageProvider.getInstance(context).getMessages("NavigateGis"), section.getAttributes(), true);
        createStopAdapter(context, null);
        // The route's directions and messages; the directions button shows once there are some.
        LocationSelectedCallback shown = new LocationSelectedCallback(this, section, label);
        shown.invoke(section.getAttributes());
        // Then the route as the server gives it now, where it names one.
        if (section.getAttributes().getRouteContext() != null) {
            GisRouteRequestKt.launchGisRefresh(context, section.getAttributes(), shown);
        }
    }

    /** The list of the open page: the ride's stops with their times, or the walk's directions. */
    public RecyclerView.Adapter<?> createStopAdapter(final Context context, LifecycleOwner owner) {
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows(context).get(position));
            }

            @Override
            public int getItemCount() {
                return rows(context).size();
            }
        };
        return adapter;
    }

    // Read from the section each time: a walk's GIS data may be replaced (LocationSelectedCallback).
    private List<CharSequence> rows(Context context) {
        List<CharSequence> rows = new ArrayList<>();
        if (listedSection == null) {
            return rows;
        }
        if (listsDirections) {
            for (NavigationElement element : listedSection.getAttributes().getNavigationElements()) {
                rows.add(element.getText());
            }
        } else {
            for (RealtimeInfo stop : listedSection.getStops()) {
                rows.add(StringUtils.getStopTime(context, stop.getTime(), true) + " " + stop.location.getName());
            }
        }
        return rows;
    }
}
