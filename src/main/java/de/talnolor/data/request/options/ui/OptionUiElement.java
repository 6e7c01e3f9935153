/*
 * An options-screen entry tied to one request option through optionKey and shown with the widget
 * named by uiElement.
 */
package de.talnolor.data.request.options.ui;

import talnolor.Request;
import com.google.gson.annotations.SerializedName;

public class OptionUiElement extends OptionUiDefinition {

    public enum UiElement {
        CHECKBOX,
        MENU,
        SLIDER,
        TIMEPICKER,
        TEXT,
        RADIO
    }

    /**
     * The JSON keys option and gui fill these fields; in OptionUiGroup, gui instead names the
     * group type.
     */
    @SerializedName("option")
    private String optionKey;

    @SerializedName("gui")
    private UiElement uiElement;

    private String[] valueDescriptions;

    private boolean hideOptionName;

    /**
     * Always OPTION, whatever the inherited type field holds.
     */
    @Override
    public Type getType() {
        return Type.OPTION;
    }

    public String getOptionKey() {
        return optionKey;
    }

    /**
     * Activity is whatever the request reports for optionKey, so isVisible follows the current
     * request.
     */
    @Override
    public boolean isActive(Request requestParams) {
        return requestParams.isOptionActive(optionKey);
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    public void setValueDescriptions(String[] valueDescriptions) {
        this.valueDescriptions = valueDescriptions;
    }

}
