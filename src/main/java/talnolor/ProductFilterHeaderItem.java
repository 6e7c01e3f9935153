/*
 * Layout item for a group header in a station table. For Integer.MAX_VALUE it uses the default
 * group name. Otherwise it loads the STB_GROUPS filter set and takes the name and icon of the
 * option at groupIndex. When no icon drawable results, the default product drawable is used
 * instead.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.utils.TalnolorTypesKtxKt;
import de.talnolor.utils.ProductResourceProvider;

public final class ProductFilterHeaderItem implements LayoutItem {
    public final int groupIndex;
    public final CharSequence groupName;
    public final Drawable icon;

    public ProductFilterHeaderItem(int i, Context context) {
        this.groupIndex = i;
        Drawable drawable = null;
        // Integer.MAX_VALUE marks the default group; it has no filter option behind it, so its
        // icon always falls back to the default drawable.
        if (i == Integer.MAX_VALUE) {
            CharSequence text = context.getText(R.string.haf_stationtable_group_default_name);
            this.groupName = text;
            context.getString(R.string.haf_descr_header_suffix, context.getString(R.string.haf_stationtable_group_default_name));
        } else {
            // The filter set is loaded on every construction, and i has to be a valid position in
            // it.
            ProductFilterOption productFilterOption = (ProductFilterOption) ProductFilterSets.INSTANCE.load(context, ProductFilterSets.ProductFilterSetType.STB_GROUPS).get(i);
            this.groupName = productFilterOption.name;
            context.getString(R.string.haf_descr_header_suffix, productFilterOption.name);
            drawable = TalnolorTypesKtxKt.asProductDrawable(productFilterOption.icon, context);
        }
        // Covers both the default group and options whose icon yields no drawable.
        this.icon = drawable == null ? ProductResourceProvider.getDefaultResources(context).getDrawable() : drawable;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
