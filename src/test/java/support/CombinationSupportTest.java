/*
 * Tests CombinationSupport.getCombinations, which takes one size per parameter and returns rows
 * that hold one value index per parameter. The tests check pairwise coverage and the one-parameter
 * and empty cases.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombinationSupportTest {

    @Test
    public void everyPairOfValuesOfAnyTwoParametersIsCovered() {
        int[] sizes = {3, 4, 2, 5};
        int[][] combinations = CombinationSupport.getCombinations(sizes);
        for (int first = 0; first < sizes.length; first++)
            for (int second = first + 1; second < sizes.length; second++)
                for (int a = 0; a < sizes[first]; a++)
                    for (int b = 0; b < sizes[second]; b++)
                        assertTrue(first + "=" + a + ", " + second + "=" + b, covered(combinations, first, a, second, b));
        // Listing every combination would take 3 * 4 * 2 * 5 = 120 rows, so the result must cover
        // every pair in fewer rows.
        assertTrue("fewer rows than all combinations", combinations.length < 3 * 4 * 2 * 5);
    }

    @Test
    public void oneParameterTakesEachValueAndAnEmptyOneNone() {
        assertEquals(4, CombinationSupport.getCombinations(4).length);
        // A size of zero gives its parameter no value, so no row can be formed.
        assertEquals(0, CombinationSupport.getCombinations(3, 0).length);
    }

    private static boolean covered(int[][] combinations, int first, int a, int second, int b) {
        // Scans the rows and returns true at the first one that pairs value a at index first with
        // value b at index second.
        for (int[] combination : combinations)
            if (combination[first] == a && combination[second] == b)
                return true;
        return false;
    }
}
