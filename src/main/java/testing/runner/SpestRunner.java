/*
 * Runs every test method of a JUnit 4 class twice when the class has more than one test. In the
 * first pass each test is started and finished with its failures swallowed, and its notifier is
 * recorded. Once the last pending method has had its first pass, the second pass reruns every
 * recorded method, in first-pass order, through the standard BlockJUnit4ClassRunner path, which
 * reports results normally. The second pass starts inside the runChild call of that last
 * first-pass test.
 */
package testing.runner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Ignore;
import org.junit.internal.AssumptionViolatedException;
import org.junit.internal.runners.model.EachTestNotifier;
import org.junit.runner.Description;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

public class SpestRunner extends BlockJUnit4ClassRunner {
    /**
     * A LinkedHashMap keeps insertion order, so the second pass replays methods in the order the
     * first pass ran them.
     */
    private HashMap<FrameworkMethod, RunNotifier> methodRunNotifierMap = new LinkedHashMap<>();
    /**
     * Methods whose first pass is still pending; when this list empties, the second pass begins.
     */
    private ArrayList<FrameworkMethod> unrunMethods;
    private boolean firstPass = true;

    public SpestRunner(Class<?> klass) throws InitializationError {
        super(klass);
        unrunMethods = new ArrayList(getChildren().size());
        for (FrameworkMethod frameworkMethod : getChildren()) {
            unrunMethods.add(frameworkMethod);
        }
    }

    @Override
    public void filter(Filter filter) throws NoTestsRemainException {
        super.filter(filter);
        // only the tests that the filter keeps are run, so only they are waited for
        unrunMethods.removeIf(method -> !filter.shouldRun(describeChild(method)));
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        // testCount() counts only the tests left after filtering, so a class with a single
        // remaining test skips the first pass and runs it once.
        if (firstPass && testCount() > 1) {
            runChildPass(method, notifier);
            methodRunNotifierMap.put(method, notifier);
            unrunMethods.remove(method);
            // Only the call that removes the last pending method triggers the second pass, so
            // earlier tests wait until then for their reported run.
            if (unrunMethods.isEmpty()) runSecondPass();
        }
        else super.runChild(method, notifier); //Once the first pass is done (or there is only one test),
                                                //we use the superclass method so
                                                //we don't have an infinite loop
    }

    private void runSecondPass() {
        // Clearing the flag first makes the runChild calls below go straight to the superclass.
        firstPass = false;
        for (FrameworkMethod frameworkMethod : methodRunNotifierMap.keySet()) {
            runChild(frameworkMethod, methodRunNotifierMap.get(frameworkMethod));
        }
    }

    protected void runChildPass(FrameworkMethod method, RunNotifier notifier) {
        Description description = describeChild(method);
        if (isIgnored(method))
            notifier.fireTestIgnored(description);
        else
            runLeafPass(methodBlock(method), description, notifier);
    }

    protected final void runLeafPass(Statement statement, Description description, RunNotifier notifier) {
        EachTestNotifier eachNotifier = new EachTestNotifier(notifier, description);
        eachNotifier.fireTestStarted();
        try {
            // Both exception kinds are dropped so that a first-pass failure neither fails the test
            // nor stops the remaining first-pass runs, while started and finished are still fired.
            statement.evaluate();
        } catch (AssumptionViolatedException e) {
            /* Ignore, failures are not reported during the first pass */
        } catch (Throwable e) {
            /* Ignore, failures are not reported during the first pass */
        } finally {
            eachNotifier.fireTestFinished();
        }
    }

    @Override
    protected boolean isIgnored(FrameworkMethod child) {
        // Only the @Ignore annotation marks a method as ignored here.
        return child.getAnnotation(Ignore.class) != null;
    }
}
