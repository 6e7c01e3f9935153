package talnolor;

import de.talnolor.android.R;
import de.talnolor.utils.Text;

public final class TextItem implements LayoutItem {
    public final Text text;
    public final int flags;
    public final String tag;

    public TextItem(int flags, Text.FromResource text, String tag) {
        this.flags = flags;
        this.text = text;
        this.tag = tag;
    }

    /** Shown as a plain text row (e.g. a board's empty text). */
    @Override
    public int getLayoutResId() {
        return R.layout.haf_view_stationtable_text;
    }

    /**
     * The tag is not compared, so items that differ only by tag are equal; hashCode likewise ignores
     * the tag.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TextItem)) {
            return false;
        } else {
            TextItem that = (TextItem) obj;
            return text.equals(that.text) && flags == that.flags;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * text.hashCode() + flags;
    }

    public enum Visibility {
        VISIBLE,
        INVISIBLE
    }

    public interface Marker {
    }
}
