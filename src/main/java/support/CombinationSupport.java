package support;

import testing.pairwise.core.CombinationTable;
import testing.pairwise.core.Domain;
import testing.pairwise.core.Generator;
import testing.pairwise.core.PairwiseAlgorithm;

/**
 * Chooses which values of a method's parameters a generated test combines.
 */
public class CombinationSupport {
    private static final int PAIRWISE = 2;

    private CombinationSupport() {
    }

    /**
     * @param sizes the number of values of each parameter.
     * @return rows of value indexes, one index a parameter, that cover every pair of values of any two parameters;
     *         none when a parameter has no value.
     */
    public static int[][] getCombinations(int... sizes) {
        Domain domain = new Domain();
        for (int dimension = 0; dimension < sizes.length; dimension++) {
            if (sizes[dimension] == 0)
                return new int[0][];
            String[] values = new String[sizes[dimension]];
            for (int value = 0; value < values.length; value++)
                values[value] = Integer.toString(value);
            domain.add("p" + dimension, values);
        }
        CombinationTable table = new Generator(domain).generate(new PairwiseAlgorithm(), PAIRWISE);
        int[][] combinations = new int[table.size()][];
        for (int row = 0; row < table.size(); row++)
            combinations[row] = table.get(row).getValues();
        return combinations;
    }
}
