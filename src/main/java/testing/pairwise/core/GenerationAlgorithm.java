package testing.pairwise.core;

import java.util.Vector;

/**
 * A class representing a Generation Algorithm, it is responsible for
 * "crunching the numbers" .
 */
public abstract class GenerationAlgorithm {

    protected Generator _generator;
    /**
     * Generate the desired combination according to the algorithm.
     * @param generator the Generator whose metadata is passed.
     * @param t the strength of the combination (2-pairwise; 3-triple).
     * @param existingCombos combinations that already exist.
     */
    public abstract void generate ( Generator generator, int t, Vector<Combination> existingCombos);

    protected void log(String message) {
        _generator.log(message);
    }

    protected Domain domain() {
        return _generator.domain();
    }

    protected CombinationTable result() {
        return _generator.result();
    }
}
