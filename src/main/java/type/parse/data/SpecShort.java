/*
 * Describes the short type, with the full short range as its bounds and Short as its boxed class.
 */
package type.parse.data;

/**
 * Represents a short type.
 */
public class SpecShort extends SpecNumber<Short> {
    public SpecShort(){}
    public SpecShort(Short value) {
        super(value);
    }

    @Override
    public Short getMaxValue() {
        return Short.MAX_VALUE;
    }

    @Override
    public Short getMinValue() {
        return Short.MIN_VALUE;
    }

    @Override
    public Short parse(Number number) {
        if(number == null) return null;
        // Narrows by keeping the low 16 bits: 70000 becomes 4464, and 3.9 becomes 3.
        return number.shortValue();
    }

    @Override
    public Class getRepresentedClass() {
        return short.class;
    }

    @Override
    public Class getObjectClass() {
        return Short.class;
    }
}
