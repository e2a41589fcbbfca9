package testing.generation.primitive;

import java.util.Collection;

/**
 * The values a numeric parameter may take: its bounds, and the values it requires or bans.
 *
 * @param <T> the numeric type.
 */
public class NumericParameterConstraint<T extends Number> extends ParameterConstraint<T> {
    private T minimum;
    private T maximum;

    public NumericParameterConstraint(Collection<T> required, Collection<T> bans, T minimum, T maximum) {
        super(required, bans);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public T getMinimum() {
        return minimum;
    }

    public T getMaximum() {
        return maximum;
    }
}
