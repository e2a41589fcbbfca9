/*
 * Checks that SpestRunner, run through JUnitCore with a filter, still reports the failures of the
 * tests that the filter keeps. The nested Generated class supplies one failing test, one passing
 * test and one test that the filter removes.
 */
package testing.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.manipulation.Filter;

public class SpestRunnerTest {

    /** A failure of a test that the filter keeps is reported, as when two of a class's tests are chosen to run. */
    @Test
    public void aFilteredRunReportsItsFailures() {
        // The filter drops only skipped, so failing and passing, two of the three tests, are left
        // to run.
        Request chosen = Request.aClass(Generated.class).filterWith(new Filter() {
            @Override
            public boolean shouldRun(Description description) {
                return !"skipped".equals(description.getMethodName());
            }

            @Override
            public String describe() {
                return "all but skipped";
            }
        });
        Result result = new JUnitCore().run(chosen);

        // Passing and skipped have empty bodies, so failing is the only test that can fail.
        assertEquals(1, result.getFailureCount());
        assertEquals("failing", result.getFailures().get(0).getDescription().getMethodName());
    }

    /**
     * Runs only through the outer test's request, and its failing method fails on purpose.
     */
    @RunWith(SpestRunner.class)
    public static class Generated {
        @Test
        public void failing() {
            fail("a postcondition does not hold");
        }

        @Test
        public void passing() {
        }

        @Test
        public void skipped() {
        }
    }
}
