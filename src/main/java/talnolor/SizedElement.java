/*
 * An element with a scale and a packed size; its default size is 48 by 48.
 */
package talnolor;

import androidx.compose.ui.geometry.SizeKt;

public interface SizedElement {
    float getScale();

    long getPackedSize();

    default long getDefaultSize() {
        float size = 48;
        return SizeKt.Size(size, size);
    }
}
