/*
 * A RecyclerView adapter that flattens tariff groups and message sections into one list of typed
 * rows. setTariffs builds the list in this order: overall header messages; then, for each group,
 * an optional caption, group header messages, one row per tariff, group footer messages and
 * padding; finally, overall footer messages and a last padding row. setItems does the same and
 * then puts a title caption first. Each row's viewType picks the layout in onCreateViewHolder, and
 * onBindViewHolder passes the row to that holder's bind, which ignores rows of any other class.
 * Neither setter notifies observers of the change.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.Message2;
import de.talnolor.tariff.TariffInfoBox;
import de.talnolor.tariff.TariffGroup;
import de.talnolor.tariff.TariffInfoBoxView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class TariffOverviewAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Rows in display order. viewType is 0 for a caption, 1 for a tariff, 2 for messages and 3 for
     * padding.
     */
    public ArrayList items = new ArrayList<>();
    public final Listener listener;

    public static final class CaptionViewHolder extends BaseViewHolder {
        public final TextView captionView;

        public CaptionViewHolder(TextView view) {
            super(view);
            this.captionView = view;
        }

        @Override
        public final void bind(Item item) {
            if (item instanceof CaptionItem) {
                String str = ((CaptionItem) item).title;
                TextView textView = this.captionView;
                textView.setText(str);
                // The caption is made visible on every bind, including when a holder is reused.
                ViewUtils.setVisible(textView, true);
            }
        }
    }

    /**
     * Base holder whose bind does nothing. Padding rows use it directly because they carry no
     * data.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements Bindable<Item> {
        @Override
        public void bind(Item item) {
        }

        public BaseViewHolder(View view) {
            super(view);
        }
    }

    public static final class MessagesViewHolder extends BaseViewHolder {
        public final CustomListView messageList;

        public MessagesViewHolder(View view) {
            super(view);
            // The inflated layout must contain message_list, and the cast expects a CustomListView
            // there.
            this.messageList = (CustomListView) view.findViewById(R.id.message_list);
        }

        @Override
        public final void bind(Item item) {
            if (!(item instanceof MessagesItem)) {
                return;
            }
            BaseListAdapter adapter = ((MessagesItem) item).adapter;
            CustomListView customListView = this.messageList;
            customListView.setAdapter(adapter);
            // A new click listener, built from the list view's context, is set on every bind.
            customListView.setOnItemClickListener(new MessageClickListener(customListView.getContext()));
        }
    }

    /**
     * Keeps the owning group next to the tariff, so the click handler set in TariffViewHolder gets
     * both.
     */
    public final class TariffItem extends Item {
        public final TariffGroup tariffGroup;
        public final TariffInfoBox tariff;

        public TariffItem(TariffGroup tariffGroup, TariffInfoBox tariff) {
            super(1);
            this.tariffGroup = tariffGroup;
            this.tariff = tariff;
        }
    }

    public TariffOverviewAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Adds a messages row only when the message group configured under the key has at least one
     * entry for the given section. For example, a group with no entries adds nothing.
     */
    public final void addMessageSection(ArrayList list, CompositeSection segment, String str) {
        Context context = this.context;
        MessageConfig config = MessageConfig.getInstance(context);
        MessageListAdapter adapter = new MessageListAdapter<>(context, config.getGroup(str), segment);
        if (adapter.getEntryCount() <= 0) {
            adapter = null;
        }
        if (adapter != null) {
            list.add(new MessagesItem(adapter));
        }
    }

    /**
     * Builds into a fresh list and assigns it only at the end, so if building fails the old rows
     * stay in place. Example: one titled group with two tariffs and no message entries gives
     * caption, tariff, tariff, padding, padding, which is 5 rows.
     */
    public final void setTariffs(List<TariffGroup> list, List<Message2> list2) {
        // The overall header and footer sections are given every group as their sections, together
        // with the messages passed in.
        TariffOverviewData data = new TariffOverviewData(list2, list);
        ArrayList arrayList = new ArrayList<>();
        addMessageSection(arrayList, data, "TariffOverviewHeader");
        for (TariffGroup tariffGroup : list) {
            String str = tariffGroup.title;
            // A group without a title gets no caption row.
            if (str != null) {
                arrayList.add(new CaptionItem(str));
            }
            addMessageSection(arrayList, tariffGroup, "TariffOverviewGroupHeader");
            for (TariffInfoBox tariff : tariffGroup.tariffs) {
                arrayList.add(new TariffItem(tariffGroup, tariff));
            }
            addMessageSection(arrayList, tariffGroup, "TariffOverviewGroupFooter");
            arrayList.add(new PaddingItem());
        }
        addMessageSection(arrayList, data, "TariffOverviewFooter");
        arrayList.add(new PaddingItem());
        this.items = arrayList;
    }

    /** The tariff groups of a connection's tariff, under the tariff's title when it has one. */
    public final void setItems(List<TariffGroup> list, String title) {
        setTariffs(list, new ArrayList<>());
        // The title goes in at index 0 after the list is built, so it comes before the overall
        // header message row.
        if (title != null) {
            this.items.add(0, new CaptionItem(title));
        }
    }

    /** What a tap on a tariff works with (navigation, connection, request). */
    public final Listener getInfoBoxCallback() {
        return this.listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Every entry must be an Item. Its viewType is the value onCreateViewHolder switches on.
        return ((Item) this.items.get(i)).viewType;
    }

    /**
     * Every holder made by onCreateViewHolder extends BaseViewHolder, so this cast holds. A holder
     * given a row of another class does nothing.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((BaseViewHolder) holder).bind((Item) this.items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View view = from.inflate(R.layout.haf_view_tariff_info_box_caption, viewGroup, false);
            return new CaptionViewHolder((TextView) view.findViewById(R.id.caption_tariff_infobox_group));
        }
        if (i == 2) {
            return new MessagesViewHolder(from.inflate(R.layout.haf_tariff_messages, viewGroup, false));
        }
        // Any type other than 0, 2 or 3 gets the tariff info box holder; type 1 always does.
        if (i != 3) {
            View view = from.inflate(R.layout.haf_tariff_info_box, viewGroup, false);
            return new TariffViewHolder((TariffInfoBoxView) view.findViewById(R.id.content_tariff_infobox_group));
        }
        return new BaseViewHolder(from.inflate(R.layout.haf_view_tariff_info_box_padding, viewGroup, false));
    }

    /**
     * A section for the whole overview: its sections are the tariff groups, and its messages are
     * the given list, indexed directly.
     */
    public static final class TariffOverviewData implements CompositeSection {
        public final List<Message2> messages;
        public final List<TariffGroup> tariffGroups;

        public TariffOverviewData(List<Message2> list, List<TariffGroup> list2) {
            this.messages = list;
            this.tariffGroups = list2;
        }

        @Override
        public final List<? extends Section> getSections() {
            return this.tariffGroups;
        }

        @Override
        public final Message2 getMessage(int i) {
            // The index must be below getMessageCount, or List.get throws.
            return this.messages.get(i);
        }

        @Override
        public final int getMessageCount() {
            return this.messages.size();
        }
    }

    public final class TariffViewHolder extends BaseViewHolder {
        public final TariffInfoBoxView infoBoxView;

        public TariffViewHolder(TariffInfoBoxView tariffInfoBoxView) {
            super(tariffInfoBoxView);
            this.infoBoxView = tariffInfoBoxView;
        }

        /**
         * Gives code that holds only this view holder access to the enclosing adapter.
         */
        public TariffOverviewAdapter getAdapter() {
            return TariffOverviewAdapter.this;
        }

        @Override
        public final void bind(Item item) {
            if (item instanceof TariffItem) {
                TariffItem tariffItem = (TariffItem) item;
                TariffGroup tariffGroup = tariffItem.tariffGroup;
                TariffInfoBoxView view = this.infoBoxView;
                TariffInfoBox tariff = tariffItem.tariff;
                view.setTariffInfoBox(tariff);
                // Only a tariff whose details view is visible gets a click handler. Clearing the
                // listener alone would leave the view clickable, so it is also made non-clickable;
                // this also removes a handler left by an earlier bind of a reused holder.
                if (ViewUtils.isVisible(view.getDetailsView())) {
                    view.setOnClickListener(new TariffInfoBoxClickListener(this, tariffGroup, tariff));
                } else {
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }
        }
    }

    /**
     * An empty interface that the adapter holds and getInfoBoxCallback returns.
     */
    public interface Listener {
    }

    /**
     * Base row type. Each subclass fixes its viewType, which selects the layout.
     */
    public class Item {
        public final int viewType;

        public Item(int i) {
            this.viewType = i;
        }
    }

    public final class CaptionItem extends Item {
        public final String title;

        public CaptionItem(String title) {
            super(0);
            this.title = title;
        }
    }

    /**
     * A spacer row of type 3, bound by the plain BaseViewHolder.
     */
    public final class PaddingItem extends Item {
        public PaddingItem() {
            super(3);
        }
    }

    /**
     * A row holding a message adapter, which MessagesViewHolder sets on its list.
     */
    public final class MessagesItem extends Item {
        public final BaseListAdapter adapter;

        public MessagesItem(MessageListAdapter adapter) {
            super(2);
            this.adapter = adapter;
        }
    }
}
