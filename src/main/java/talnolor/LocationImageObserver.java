/*
 * Shows each emitted drawable in the LocationView's icon and hides the icon when the value is
 * null.
 */
package talnolor;

import androidx.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.ViewUtils;

public final class LocationImageObserver implements Observer {
    public final LocationView view;

    public LocationImageObserver(LocationView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object data) {
        // The cast requires each emitted value to be a Drawable or null.
        Drawable drawable = (android.graphics.drawable.Drawable) data;
        LocationView locationView = this.view;
        ImageView imageView = locationView.iconView;
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        // Visibility follows the value on every change, so a null hides the icon while its
        // previous image stays set.
        ViewUtils.setVisible(locationView.iconView, drawable != null);
    }
}
