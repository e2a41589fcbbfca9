package testing.pairwise.core;

import java.util.Arrays;

/**
 * One row of the result: for each dimension of the domain, the index of the value it takes.
 */
public class Combination {
    private int[] values;

    public Combination(int[] values) {
        this.values = values.clone();
    }

    public int[] getValues() {
        return values.clone();
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
