package type.parse.special;

import type.parse.SpecType;

/**
 * Represents the void type: a method without a result.
 */
public class SpecVoid implements SpecType<Void> {
    @Override
    public String toString() {
        return "void";
    }

    @Override
    public Class getRepresentedClass() {
        return void.class;
    }

    @Override
    public Class getObjectClass() {
        return Void.class;
    }
}
