/*
 * Describes one entry of an options screen as deserialized with Gson: its kind, its texts and icon
 * as resource ids, its tooltips and how its description is produced. Subclasses decide per request
 * whether the entry is active through isActive, and isVisible combines that with the
 * constraintDisablesOption flag.
 */
package de.talnolor.data.request.options.ui;

import talnolor.Request;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionUiDefinition {

    public enum Type {
        OPTION,
        GROUP,
        PRODUCTS,
        VIA,
        ANTI_VIA,
        LINE_FILTER,
        DIRECTION,
    }

    public enum DescriptionProviderType {
        DEFAULT,
        EMPTY,
        PRODUCTS,
        DURATION,
    }

    /**
     * Field initializers supply the defaults OPTION and DEFAULT when Gson builds the object
     * through the implicit no-arg constructor and the JSON omits the key.
     */
    private Type type = Type.OPTION;

    private String url;

    private DescriptionProviderType descriptionProvider = DescriptionProviderType.DEFAULT;

    /**
     * The JSON keys name, description, contentDescription and icon map onto the fields ending in
     * Id.
     */
    @SerializedName("name")
    private String nameId;

    @SerializedName("description")
    private String descriptionId;

    @SerializedName("contentDescription")
    private String contentDescriptionId;

    @SerializedName("icon")
    private String iconId;

    private boolean addDividers;

    /**
     * Has no setter here, like tooltips, so its value comes from deserialization or stays false.
     */
    private boolean constraintDisablesOption;

    private List<OptionsTooltip> tooltips;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DescriptionProviderType getDescriptionProvider() {
        return descriptionProvider;
    }

    public void setDescriptionProvider(DescriptionProviderType descriptionProvider) {
        this.descriptionProvider = descriptionProvider;
    }

    public String getNameId() {
        return nameId;
    }

    /**
     * Base entries count as active for every request; subclasses narrow this.
     */
    public boolean isActive(Request requestParams) {
        return true;
    }

    /**
     * Final, so subclasses cannot bypass it. For example, an inactive option stays visible when
     * constraintDisablesOption is true, and it is hidden only when both are false.
     */
    public final boolean isVisible(Request requestParams) {
        return constraintDisablesOption || isActive(requestParams);
    }

    public String getContentDescriptionId() {
        return contentDescriptionId;
    }

    public void setContentDescriptionId(String contentDescriptionId) {
        this.contentDescriptionId = contentDescriptionId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
    }

    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }


    public String getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public List<OptionsTooltip> getTooltips() {
        return tooltips;
    }
}
