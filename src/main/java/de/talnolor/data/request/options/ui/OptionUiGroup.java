/*
 * A container entry whose children are nested definitions, which may be groups themselves, shown
 * inline, in a frame or on a subscreen.
 */
package de.talnolor.data.request.options.ui;

import talnolor.Request;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionUiGroup extends OptionUiDefinition {

    public enum GroupType {
        INLINE, FRAME, SUBSCREEN
    }

    @SerializedName("gui")
    private GroupType groupType = GroupType.INLINE;

    /**
     * Starts empty; setChildren replaces the list reference rather than copying it.
     */
    private List<OptionUiDefinition> children = new ArrayList<>();

    private String trackingKey;

    private boolean hideOptionDescription;

    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    public void setChildren(List<OptionUiDefinition> children) {
        this.children = children;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    /**
     * Active if any child is active, recursing through nested groups and stopping at the first
     * match. An empty group is inactive, so it is hidden unless constraintDisablesOption is set.
     */
    @Override
    public boolean isActive(Request requestParams) {
        for (OptionUiDefinition child : children) {
            if (child.isActive(requestParams)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always GROUP, ignoring the inherited type field.
     */
    @Override
    public Type getType() {
        return Type.GROUP;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }
}
