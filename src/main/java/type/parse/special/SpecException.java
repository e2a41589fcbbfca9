package type.parse.special;

import type.parse.SpecType;

/**
 * Represents the type of a "throws" clause: the method is expected to throw.
 */
public class SpecException implements SpecType<Exception> {
    @Override
    public String toString() {
        return "Exception";
    }

    @Override
    public Class getRepresentedClass() {
        return Exception.class;
    }

    @Override
    public Class getObjectClass() {
        return Exception.class;
    }
}
