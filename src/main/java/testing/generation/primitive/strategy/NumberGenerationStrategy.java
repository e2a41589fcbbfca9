package testing.generation.primitive.strategy;

import java.util.Collection;

/**
 * Strategy for producing the next number of a generated sequence.
 */
public interface NumberGenerationStrategy {

	/**
	 * Determines the next value to generate.
	 * @param previousValue {@link Number} the previous value that was generated.
	 * @param minimum {@link Number} the lower boundary to generate
	 * @param maximum {@link Number} the upper boundary to generate
	 * @param bans {@link Collection} of {@link Number}s that should not be generated.
	 * @return the next value that should be generated.
	 */
	public Number getNextValue(Number previousValue, Number minimum, Number maximum, Collection<? extends Number> bans);
}
