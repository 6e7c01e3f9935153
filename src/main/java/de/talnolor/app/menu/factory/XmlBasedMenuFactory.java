/*
 * Reads the app's factory_navigation XML resource during construction and picks out the provider
 * class name configured for one menu type, such as "drawer" or "bottom". The constructor pulls
 * parser events and hands start and end tags to handleStartTag and handleEndTag. These share a
 * ParseState recording whether the parser is outside config, inside config or inside
 * menu_provider. A matching menu_provider stores its class attribute, and closing config checks
 * that a match was found and that it named a class.
 */
package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import talnolor.NavigationMenuFactory;

public class XmlBasedMenuFactory extends NavigationMenuFactory {
    public static final String TYPE_DRAWER = "drawer";
    public static final String TYPE_BOTTOM_NAVIGATION = "bottom";

    public final String menuType;
    public ParseState state;
    public String providerClass;
    public boolean hasProviderClass;

    public XmlBasedMenuFactory(Context context, String menuType) {
        super(context);
        this.menuType = menuType;
        int resId = context.getResources().getIdentifier("factory_navigation", "xml",
                context.getPackageName());
        // getIdentifier returns 0 when no such XML resource exists, so this fails before a parser
        // is opened.
        if (resId == 0) {
            throw new MissingConfigException();
        }
        state = new ParseState();
        XmlResourceParser xml = context.getResources().getXml(resId);
        try {
            // Any exception thrown in this loop is rethrown as a ConfigException with a generic
            // message, including the specific ConfigExceptions from the tag handlers, which become
            // its cause.
            int eventType = xml.next();
            // XmlPullParser.END_DOCUMENT == 1
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // XmlPullParser.START_TAG == 2
                    case XmlPullParser.START_TAG:
                        handleStartTag(xml);
                        break;
                    // XmlPullParser.END_TAG == 3
                    case XmlPullParser.END_TAG:
                        handleEndTag(xml.getName());
                        break;
                    default:
                        break;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            throw new ConfigException(e);
        } finally {
            // Closing in finally releases the parser whether parsing succeeded or threw.
            xml.close();
        }
    }

    public final void handleStartTag(XmlResourceParser xml) {
        switch (xml.getName()) {
            case "config":
                // Only stage 1 allows config, so a config nested inside config throws; once config
                // closes, the stage returns to 1.
                if (state.stage != 1) {
                    throw new ConfigException("Configuration must start with 'config' element");
                }
                state.stage = 2;
                break;
            case "menu_provider":
                if (state.stage != 2) {
                    throw new ConfigException("'menu_provider' element only allowed in 'config' element");
                }
                state.stage = 3;
                String type = xml.getAttributeValue(null, "type");
                // Each menu_provider is checked separately, and a later matching element
                // overwrites providerClass. For menuType "bottom", an element with type="drawer"
                // leaves both fields untouched.
                state.typeMatched = menuType.equals(type);
                if (state.typeMatched) {
                    // If the matching element has no class attribute this stores null, which is
                    // reported when config closes.
                    providerClass = xml.getAttributeValue(null, "class");
                    hasProviderClass = true;
                }
                break;
            default:
                break;
        }
    }

    public final void handleEndTag(String tagName) {
        switch (tagName) {
            case "config":
                state.stage = 1;
                // The two checks give separate messages: no menu_provider with the requested type,
                // versus a matching one without a class attribute.
                if (!hasProviderClass) {
                    throw new ConfigException("Configuration for type " + menuType + " is missing!");
                }
                if (providerClass == null) {
                    throw new ConfigException("No class name defined for type " + menuType + ". Missing " +
                            "class-attribute in 'menu_provider' element!");
                }
                break;
            case "menu_provider":
                state.stage = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Parser position: 1 outside 'config', 2 inside 'config', 3 inside 'menu_provider'.
     */
    public static final class ParseState {
        public boolean typeMatched = false;
        /**
         * Starting at stage 1 means the first handled element must be config.
         */
        public int stage = 1;
    }

    public static final class MissingConfigException extends RuntimeException {
        public MissingConfigException() {
            super("Configuration for navigation menu factory is missing!");
        }
    }

    public static final class ConfigException extends RuntimeException {
        public ConfigException(String message) {
            super(message, null);
        }

        public ConfigException(Exception e) {
            super("Could not parse navigation menu factory configuration!", e);
        }
    }
}
