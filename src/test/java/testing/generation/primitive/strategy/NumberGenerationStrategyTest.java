/*
 * Tests two number strategies: the random one must yield a value under a locale that writes
 * decimals with a comma, and the universal one must give the expected whole numbers while passing
 * over banned values.
 */
package testing.generation.primitive.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

public class NumberGenerationStrategyTest {

    @Test
    public void randomNumbersAreMadeWhateverTheDefaultLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertNotNull(new RandomNumberGenerationStrategy(0).getNextValue(0, 0, 10, null));
        } finally {
            // The default locale is shared by the whole JVM, so the finally block restores it for
            // the other tests even when the assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void wholeNumbersStartAtTheMinimumAndSkipTheBans() {
        UniversalGenerationStrategy strategy = new UniversalGenerationStrategy();
        assertEquals(new BigDecimal(3), strategy.getNextValue(1, 0, 10, Arrays.asList(new BigDecimal(2))));
        assertEquals(new BigDecimal(4), strategy.getNextValue(-5, 4, 10, Collections.emptyList()));
    }
}
