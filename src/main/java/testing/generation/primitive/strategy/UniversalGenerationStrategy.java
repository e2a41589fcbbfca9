package testing.generation.primitive.strategy;

import java.math.BigDecimal;
import java.util.Collection;

import support.GenerationSupport;

public class UniversalGenerationStrategy implements NumberGenerationStrategy {
	private static final int SEED = 0;
	private RandomNumberGenerationStrategy randomNumberGenerationStrategy = new RandomNumberGenerationStrategy(SEED);
	
	@Override
	public Number getNextValue(Number previousValue, Number minimum, Number maximum, Collection<? extends Number> bans) {
		if (minimum instanceof Double || minimum instanceof Float) {
			return randomNumberGenerationStrategy.getNextValue(previousValue, minimum, maximum, bans);
		} else {
			// Whole numbers are counted up by one from the minimum, past the bans, until the maximum is reached
			BigDecimal previousValueBD = GenerationSupport.getBigDecimal(previousValue);
			BigDecimal maximumBD = GenerationSupport.getBigDecimal(maximum);
			BigDecimal nextValue = previousValueBD.add(BigDecimal.ONE).max(GenerationSupport.getBigDecimal(minimum));
			while (bans != null && bans.contains(nextValue))
				nextValue = nextValue.add(BigDecimal.ONE);
			return (nextValue.compareTo(maximumBD) <= 0 ? nextValue : previousValue);
		}
	}
}
