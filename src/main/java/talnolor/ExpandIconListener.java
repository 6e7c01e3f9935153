/*
 * Icon updater for an ExpandView showing a ConSection. It swaps an ImageView's drawable and its
 * content description to match the expanded state.
 */
package talnolor;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.ui.view.ExpandView;

public class ExpandIconListener extends ExpandView.IconUpdater {
    public final ConSection connection;
    /**
     * Description string resources. They are mutable, so changing them before the next updateIcon
     * changes the text read out.
     */
    public int hideDescriptionRes;
    public int showDescriptionRes;

    public ExpandIconListener(ExpandView expandView, ConSection conSection) {
        super(expandView);
        this.showDescriptionRes = R.string.haf_descr_details_show;
        this.hideDescriptionRes = R.string.haf_descr_details_hide;
        this.connection = conSection;
    }

    @Override
    public void updateIcon(View view, ExpandView expandView, boolean z) {
        // Views other than ImageView are left unchanged. z true shows the collapse icon with the
        // "hide" description; false shows the expand icon with the "show" description.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(z ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
            Resources resources = view.getContext().getResources();
            view.setContentDescription(z ? resources.getString(this.hideDescriptionRes) : resources.getString(this.showDescriptionRes));
        }
    }
}
