/*
 * Checks that getSimplifiedExpression returns a bare name such as ready unchanged, given an
 * environment built from a plain object, empty lists and an empty scope.
 */
package testing.generation.evaluation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import testing.aquisition.structure.Scope;
import testing.generation.Environment;

public class JavaExpressionEvaluatorTest {

    @Test
    public void aConditionWithNoComparisonIsKept() {
        Environment environment = new Environment(new Object(), new ArrayList<>(), new ArrayList<>(), new Scope());
        assertEquals("ready", JavaExpressionEvaluator.getSimplifiedExpression(environment, "ready"));
    }
}
