/*
 * Exercises validation through TestGeneratorHandler. A single shared handler is used, with the
 * root "." posted on the event bus once before any test. Each validate call returns a future,
 * which the tests wait on for up to 30 seconds. The tests cover four cases: a correct sample that
 * yields eleven FuncTests stored for Account, a broken sample with two errors that give their
 * lines, and a source with no compiled class that is skipped with a warning. The last is a handler
 * that received CANCEL and then VALIDATE and still validates.
 */
package gui.swing.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.event.ButtonControl;
import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.model.UserInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import manager.DataManagerFactory;
import manager.FileType;

import message.Message;

import org.junit.BeforeClass;
import org.junit.Test;

import sample.Account;

import testing.generation.FuncTest;
import testing.generation.TestInformation;

/**
 * Validation as the console program joins it: the root posted on the bus, then TestGeneratorHandler.validate.
 */
public class TestGeneratorHandlerTest {
    private static final File ROOT = new File(".");
    private static TestGeneratorHandler handler;

    @BeforeClass
    public static void postRoot() {
        handler = new TestGeneratorHandler();
        // "." resolves against the working directory, the project folder when the build runs the
        // tests.
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(ROOT));
    }

    @Test
    public void aRightFileGivesItsFuncTestsAndStoresThem() throws Exception {
        Message<TestInformation> result = validate("Account");

        assertEquals(new ArrayList<>(), result.getErrors());
        List<String> names = new ArrayList<>();
        result.getData().getFuncTests().forEach(funcTest -> names.add(funcTest.getFunctionName()));
        // The names are compared in the order getFuncTests returns them, so a change in that order
        // also fails the test.
        assertEquals("[deposit, scale, peek, combined, same, bounded, current, net, pick, count, dated]", names.toString());
        Collection<FuncTest> stored = null;
        // Storing happens after the future completes, so this polls up to 100 times, 100 ms apart.
        // It sleeps before each look.
        for (int attempt = 0; attempt < 100 && stored == null; attempt++) {
            Thread.sleep(100);
            stored = DataManagerFactory.getFuncTestManager(FileType.JAVA).get(Account.class);
        }
        assertNotNull("the FuncTests are stored for the class", stored);
        // One stored FuncTest for each of the eleven names above.
        assertEquals(11, stored.size());
    }

    @Test
    public void wrongSpecsGiveErrorsWithTheirLines() throws Exception {
        List<String> errors = new ArrayList<>(validate("Broken").getErrors());

        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("Expected type: class java.lang.Number but found: boolean at line: 9"));
        assertTrue(errors.get(1), errors.get(1).startsWith("Invalid id: missing at line: 14"));
    }

    @Test
    public void aFileWithNoCompiledClassIsSkipped() throws Exception {
        File source = File.createTempFile("Ghost", ".java");
        source.deleteOnExit();
        // Ghost is written to a temporary file and never compiled, so no class file exists for it.
        Files.write(source.toPath(), Arrays.asList("public class Ghost {", "    private int count;",
                "    /*@ pre: n > 0; @*/", "    public void first(int n) { }",
                "    /*@ post: return == count; @*/", "    public int peek() { return count; }", "}"));
        Message<TestInformation> result = handler.validate(ROOT, source, true).get(30, TimeUnit.SECONDS);

        // The run ends with a warning and an empty result rather than errors.
        assertTrue(result.getWarnings().toString(), result.getWarnings().iterator().next().startsWith("No .class file found"));
        assertTrue(result.getData().getFuncTests().isEmpty());
    }

    /** Cancel, then Validate, as the buttons post them: the handler still takes runs after a cancel. */
    @Test
    public void aCancelledHandlerValidatesAgain() throws Exception {
        TestGeneratorHandler cancelled = new TestGeneratorHandler();
        UserInformation chosen = new UserInformation(ROOT.getPath(), "", true,
                new ArrayList<>(Arrays.asList(new File("src/test/java/sample/Account.java"))));
        // The events are sent in the order the buttons would post them, first CANCEL, then
        // VALIDATE.
        cancelled.fireUserAction(new ButtonControlEvent(ButtonControl.CANCEL, chosen));
        cancelled.fireUserAction(new ButtonControlEvent(ButtonControl.VALIDATE, chosen));

        File file = new File("src/test/java/sample/Account.java");
        // An empty error list for Account.java shows the handler still validates after the cancel.
        assertEquals(new ArrayList<>(), cancelled.validate(ROOT, file, true).get(30, TimeUnit.SECONDS).getErrors());
    }

    private static Message<TestInformation> validate(String className) throws Exception {
        File file = new File("src/test/java/sample/" + className + ".java");
        // The sample file is found from the class name, so "Account" means
        // src/test/java/sample/Account.java.
        return handler.validate(ROOT, file, true).get(30, TimeUnit.SECONDS);
    }
}
