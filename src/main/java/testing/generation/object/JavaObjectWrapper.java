/*
 * Builds an object of a given class reflectively by invoking its first declared constructor, made
 * accessible, with an argument array derived from its parameter types.
 */
package testing.generation.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The JavaObjectWrapper provides support for creating Java Objects of given types
 */

public class JavaObjectWrapper {

    private Field[] getTypes(Class clazz) {
        return clazz.getDeclaredFields();
    }

    private Object getDefaultObject(Class clazz) {
        // getDeclaredConstructors guarantees no order, so which constructor is chosen is not
        // fixed.
        Constructor constructor = clazz.getDeclaredConstructors()[0];
        constructor.setAccessible(true);

        Class[] paramTypes = constructor.getParameterTypes();
        Object[] parameters = getDefaultParameters(paramTypes);

        try {
            return constructor.newInstance(parameters);
        } catch (Exception exception) {
            System.err.println("Internal error: unable to generate objects required for testing genreation");
        }

        // Any exception from construction yields null after the message, so callers must handle
        // null.
        return null;
    }

    private Object[] getDefaultParameters(Class[] paramTypes) {

        throw new RuntimeException("Not yet implemented");
    }
}
