/*
 * Base factory that creates a NavigationMenuProvider by reflection from a class name.
 */
package talnolor;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import java.lang.reflect.Constructor;

public abstract class NavigationMenuFactory {

    public NavigationMenuFactory(Context ctx) {
    }

    // Instantiates the configured provider class through its no-argument constructor
    public NavigationMenuProvider createNavigationMenuProvider() {
        // Only an XmlBasedMenuFactory instance can use this. The cast sits outside the try, so any
        // other subclass fails with ClassCastException rather than the wrapped RuntimeException.
        String providerClass = ((XmlBasedMenuFactory) this).providerClass;
        Object[] args = new Object[0];
        Object provider;
        try {
            Constructor<?> declaredConstructor = Class.forName(providerClass).getDeclaredConstructor();
            // Lets a non-public no-argument constructor be used as well.
            declaredConstructor.setAccessible(true);
            provider = declaredConstructor.newInstance(args);
        } catch (Exception e) {
            // An unknown class, a missing constructor, and an exception thrown by the constructor
            // all end up in this one RuntimeException, with the cause kept.
            throw new RuntimeException("Could not create NavigationMenuProvider!", e);
        }
        return (NavigationMenuProvider) provider;
    }

}
