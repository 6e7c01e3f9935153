package de.talnolor.data.request.options.ui;

/**
 * A tooltip of an option entry, read with the options UI definition; the entry only hands its
 * list on.
 */
public class OptionsTooltip {
}
