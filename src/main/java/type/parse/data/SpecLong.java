/*
 * Describes the long type and optionally holds one long value. The bounds are Long's, and parse
 * converts any Number to a long.
 */
package type.parse.data;

/**
 * Represents a long type.
 */
public class SpecLong extends SpecNumber<Long> {
    public SpecLong(){}
    public SpecLong(Long value) {
        super(value);
    }

    @Override
    public String toString() {
        return "long";
    }

    @Override
    public Long getMaxValue() {
        return Long.MAX_VALUE;
    }

    @Override
    public Long getMinValue() {
        return Long.MIN_VALUE;
    }

    @Override
    public Long parse(Number number) {
        if(number == null) return null;
        // A double truncates toward zero, so 2.7 becomes 2, and NaN becomes 0.
        return number.longValue();
    }

    @Override
    public Class getRepresentedClass() {
        return long.class;
    }

    @Override
    public Class getObjectClass() {
        return Long.class;
    }
}
