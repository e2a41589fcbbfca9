package testing.pairwise.core;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a generation algorithm over a domain and keeps its result.
 */
public class Generator {
    private static final Logger logger = LoggerFactory.getLogger(Generator.class);
    private Domain domain;
    private CombinationTable result = new CombinationTable();

    public Generator(Domain domain) {
        this.domain = domain;
    }

    /**
     * Generates the combinations of the given strength with the algorithm.
     */
    public CombinationTable generate(GenerationAlgorithm algorithm, int strength) {
        result = new CombinationTable();
        algorithm.generate(this, strength, new Vector<Combination>());
        return result;
    }

    public void log(String message) {
        logger.debug(message);
    }

    public Domain domain() {
        return domain;
    }

    public CombinationTable result() {
        return result;
    }
}
