/*
 * Layout item for a station board header. It shows the messages stored under the
 * "StationBoardHeader" key, fetched once at construction through MessageProvider, in a fixed
 * header layout.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.R;

public final class StationBoardHeaderItem implements LayoutItem {
    public final HeaderMessageAdapter messageView;

    public StationBoardHeaderItem(Context context) {
        messageView = new HeaderMessageAdapter<>(context, MessageProvider.getInstance(context).getMessages("StationBoardHeader"), null);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.haf_view_stationtable_header_message_view;
    }
}
