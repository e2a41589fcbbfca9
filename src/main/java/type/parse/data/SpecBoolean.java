/*
 * Describes the boolean type without holding a value, naming it "boolean" and giving both its
 * primitive and wrapper classes.
 */
package type.parse.data;

import type.parse.SpecType;

/**
 * Represents a boolean type.
 */
public class SpecBoolean implements SpecType<Boolean> {
    @Override
    public String toString() {
        return "boolean";
    }

    @Override
    public Class getRepresentedClass() {
        return boolean.class;
    }

    @Override
    public Class getObjectClass() {
        return Boolean.class;
    }
}
