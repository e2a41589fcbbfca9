package testing.generation.primitive.strategy;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Random;

import support.GenerationSupport;

/**
 * This value generation strategy generates random numbers
 * between the given boundaries.
 */
@SuppressWarnings("unused")
public class RandomNumberGenerationStrategy implements NumberGenerationStrategy {
// --- PRIVATE CLASS VARIABLES ---
	private static final int ATTEMPT_CUTOFF = 1000;

// --- OTHER PRIVATE VARIABLES ---
	private DecimalFormat decimalFormat = new DecimalFormat("#.#########", DecimalFormatSymbols.getInstance(Locale.ROOT));
	private Random random;

	/**
	 * Constructor.
	 * @param seed - the seed for the random generator.
	 */
	public RandomNumberGenerationStrategy(int seed) {
		this.random = new Random(seed);
	}


	@Override
	public Number getNextValue(Number previousValue, Number minimum, Number maximum, Collection<? extends Number> bans) {
		BigDecimal maximumBigDecimal = GenerationSupport.getBigDecimal(maximum);
		BigDecimal minimumBigDecimal = GenerationSupport.getBigDecimal(minimum);
		BigDecimal nextValue;
		BigDecimal range = maximumBigDecimal.subtract(minimumBigDecimal);
		int attemptLimit = 0;
		do {
			BigDecimal randFromDouble = new BigDecimal(decimalFormat.format(random.nextDouble()));
			nextValue = randFromDouble.multiply(range);
			nextValue = minimumBigDecimal.add(nextValue);
			attemptLimit++;
		} while (bans != null && bans.contains(nextValue) && attemptLimit < ATTEMPT_CUTOFF);
		if (maximum == null) {
			maximum = nextValue;
		}
		if (nextValue.compareTo(maximumBigDecimal) <= 0 && nextValue.compareTo(minimumBigDecimal) >= 0) {
			return nextValue;
		}
		return null;
	}

}
