/*
 * Describes the float type and optionally holds one float value. The bounds span the full finite
 * float range, and parse converts any Number to a float.
 */
package type.parse.data;

/**
 * Represents a float type.
 */
public class SpecFloat extends SpecNumber<Float> {
    public SpecFloat(){}
    public SpecFloat(Float value) {
        super(value);
    }

    @Override
    public String toString() {
        return "float";
    }

    @Override
    public Float getMaxValue() {
        return Float.MAX_VALUE;
    }

    @Override
    public Float getMinValue() {
        return -Float.MAX_VALUE;
    }

    @Override
    public Float parse(Number number) {
        if(number == null) return null;
        // Narrowing a double beyond Float.MAX_VALUE gives infinity, so 1e39 parses to
        // Float.POSITIVE_INFINITY.
        return number.floatValue();
    }

    @Override
    public Class getRepresentedClass() {
        return float.class;
    }

    @Override
    public Class getObjectClass() {
        return Float.class;
    }
}
