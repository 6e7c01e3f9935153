/*
 * Caches the views of one home screen editor row. The row layout holds a section item and a module
 * item, and each child view is looked up inside its own container rather than in the whole row.
 * All lookups happen once in the constructor, so binding code reads the fields instead of
 * searching the view tree again.
 */
package talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class HomeScreenEditorViewHolder extends RecyclerView.ViewHolder {
    public final View moduleItemView;
    public final ImageView moduleAddRemove;
    public final ImageView moduleHandle;
    public final TextView moduleTitle;
    public final TextView sectionDescription;
    public final View sectionItemView;
    public final TextView sectionTitle;
    public final View dragTarget;

    public HomeScreenEditorViewHolder(View view) {
        super(view);

        this.moduleItemView = view.findViewById(R.id.view_home_screen_editor_module_item);
        this.sectionItemView = view.findViewById(R.id.view_home_screen_editor_section_item);

        // The layout must contain both container ids; findViewById returns null for a missing one,
        // and the nested lookups would then throw.
        this.sectionTitle = this.sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_title);
        this.sectionDescription = this.sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_description);
        this.dragTarget = this.sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_drag_target);

        this.moduleTitle = this.moduleItemView.findViewById(R.id.view_home_module_item_title);
        this.moduleHandle = this.moduleItemView.findViewById(R.id.view_home_module_item_handle);
        this.moduleAddRemove = this.moduleItemView.findViewById(R.id.view_home_module_item_add_remove);
    }
}
