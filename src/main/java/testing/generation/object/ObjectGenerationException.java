/*
 * Checked exception naming, via ClassNameFormat, a class for which no objects could be generated
 * and asking for manual construction.
 */
package testing.generation.object;

import format.ClassNameFormat;

public class ObjectGenerationException extends Exception {


    public ObjectGenerationException(Class<?> clazz) {
        super("No objects could be generated for: " + ClassNameFormat.getName(clazz) + ". " +
              "Please manually construct objects and add them through the provided api");
    }
}
