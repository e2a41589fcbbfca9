/*
 * Describes the double type and optionally holds one double value. The bounds span the full finite
 * range, and parse widens any Number to a double.
 */
package type.parse.data;

/**
 * Represents a double type.
 */
public class SpecDouble extends SpecNumber<Double> {
    public SpecDouble(){}
    public SpecDouble(Double value) {
        super(value);
    }

    @Override
    public String toString() {
        return "double";
    }

    @Override
    public Double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public Double getMinValue() {
        // Double.MIN_VALUE is the smallest positive double, so the lowest finite value is the
        // negated maximum.
        return -Double.MAX_VALUE;
    }

    @Override
    public Double parse(Number number) {
        // A null input yields null rather than zero.
        if(number == null) return null;
        return number.doubleValue();
    }

    @Override
    public Class getRepresentedClass() {
        return double.class;
    }

    @Override
    public Class getObjectClass() {
        return Double.class;
    }
}
