/*
 * Base for the numeric type descriptors, holding an optional value of type T. Subclasses supply
 * the range bounds and a parse that converts any Number into T. The class and name defaults here
 * describe the general Number type until a subclass overrides them.
 */
package type.parse.data;

import type.parse.SpecType;

/**
 *
 * Number types such as integer, long, float, double, for reflectively invoking tests.
 *
 */
public abstract class SpecNumber<T extends Number> implements SpecType<T> {
    /**
     * Stays null when built with the no-argument constructor, so getValue can return null.
     */
    private T value;

    public SpecNumber(){
        this.value = null;
    }

    public SpecNumber(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public abstract T getMaxValue();

    public abstract T getMinValue();

    /**
     * Each subclass shown returns null for null input and otherwise narrows or widens with the
     * matching Number method.
     */
    public abstract T parse(Number number);

    @Override
    public Class getRepresentedClass() {
        return Number.class;
    }

    @Override
    public Class getObjectClass() {
        return Number.class;
    }

    @Override
    public String toString() {
        return "Number";
    }
}
