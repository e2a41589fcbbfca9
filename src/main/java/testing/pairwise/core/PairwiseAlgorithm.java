/*
 * Builds a strength-2 table greedily. It first lists every value pair of two dimensions as
 * uncovered, drops the pairs hit by the supplied combinations, then adds rows until no pair is
 * left. Each new row starts from the first uncovered pair and fills the other dimensions in order
 * with the value that covers most uncovered pairs.
 */
package testing.pairwise.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A greedy generation algorithm of strength 2: it adds combinations until every pair of values of any two
 * dimensions appears in one of them, choosing each time the combination that covers most pairs still missing.
 */
public class PairwiseAlgorithm extends GenerationAlgorithm {
    @Override
    public void generate(Generator generator, int t, Vector<Combination> existingCombos) {
        _generator = generator;
        int dimensions = domain().size();
        // Each entry is {first dimension, its value, second dimension, its value} with first below
        // second, so dimensions of 2 and 3 values give 6 entries.
        List<int[]> uncovered = new ArrayList<>();
        for (int first = 0; first < dimensions; first++)
            for (int second = first + 1; second < dimensions; second++)
                for (int a = 0; a < domain().get(first).value.length; a++)
                    for (int b = 0; b < domain().get(second).value.length; b++)
                        uncovered.add(new int[] {first, a, second, b});
        // Supplied rows go into the result unchanged and their pairs are removed, so the loop
        // below only fills the gaps.
        for (Combination existing : existingCombos) {
            result().add(existing);
            uncovered.removeIf(pair -> covers(existing.getValues(), pair));
        }
        if (result().size() == 0 && uncovered.isEmpty() && dimensions > 0) {
            // one dimension, or a single value each: every value is a combination of its own
            for (int value = 0; value < domain().get(0).value.length; value++) {
                int[] row = new int[dimensions];
                row[0] = value;
                result().add(new Combination(row));
            }
        }
        // Each pass covers at least its seed pair, so the list shrinks and the loop ends.
        while (!uncovered.isEmpty()) {
            int[] row = new int[dimensions];
            int[] seed = uncovered.get(0);
            row[seed[0]] = seed[1];
            row[seed[2]] = seed[3];
            for (int dimension = 0; dimension < dimensions; dimension++) {
                if (dimension == seed[0] || dimension == seed[2])
                    continue;
                int best = 0;
                // Starting below zero lets the first value win even when it covers nothing, and
                // ties keep the lower value.
                int bestCount = -1;
                for (int value = 0; value < domain().get(dimension).value.length; value++) {
                    row[dimension] = value;
                    int count = 0;
                    for (int[] pair : uncovered)
                        if (covers(row, pair))
                            count++;
                    if (count > bestCount) {
                        best = value;
                        bestCount = count;
                    }
                }
                row[dimension] = best;
            }
            Combination combination = new Combination(row);
            result().add(combination);
            uncovered.removeIf(pair -> covers(row, pair));
            log("Added combination " + combination + ", " + uncovered.size() + " pairs left");
        }
    }

    private static boolean covers(int[] row, int[] pair) {
        return row[pair[0]] == pair[1] && row[pair[2]] == pair[3];
    }
}
