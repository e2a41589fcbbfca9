package type.parse.special;

import type.parse.SpecType;

/**
 * Represents the type of the null literal, which fits any object type.
 */
public class SpecNull implements SpecType<SpecNull> {
    @Override
    public String toString() {
        return "null";
    }

    @Override
    public Class getRepresentedClass() {
        return SpecNull.class;
    }

    @Override
    public Class getObjectClass() {
        return SpecNull.class;
    }
}
