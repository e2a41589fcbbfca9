/*
 * Runs the console program on its own thread, with System.in replaced by a pipe through which the
 * test types its answers. It then waits for the generated AccountTest.java and for the FuncTests
 * stored for Account. The generated file is compiled with the system compiler into the same
 * temporary folder. It is run twice in a child JVM: once with sample.broken false, where all tests
 * must pass, and once with it true, where exactly one must fail.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import manager.DataManagerFactory;
import manager.FileType;

import org.junit.Test;

import sample.Account;

/**
 * The console program as a user runs it: answers typed at its prompts, then "generate"; the test it writes is
 * compiled and run in a JVM of its own, which reads the specs the program stored.
 */
public class LauncherTest {

    @Test
    public void generatedTestsPassOnARightImplementationAndFailOnAWrongOne() throws Exception {
        // A fresh directory each run, so no AccountTest.java left from an earlier run can end the
        // wait early.
        File output = Files.createTempDirectory("spest-tests").toFile();
        File source = new File("src/test/java/sample/Account.java");
        PipedOutputStream typing = new PipedOutputStream();
        // The pipe must replace System.in before main starts reading, or the console would read
        // the real input.
        System.setIn(new PipedInputStream(typing));
        Thread console = new Thread(() -> Launcher.main(new String[0]));
        // As a daemon, a console still blocked on input cannot keep the test JVM alive after the
        // test ends.
        console.setDaemon(true);
        console.start();
        // Five newline-ended answers in the order the prompts read them: "nowhere", ".", the
        // output folder, the source file, then "generate".
        typing.write(("nowhere\n.\n" + output + "\n" + source + "\ngenerate\n").getBytes(StandardCharsets.UTF_8));
        typing.flush();

        File testFile = new File(output, "sample/AccountTest.java");
        // Up to 300 polls of 100 ms, about 30 seconds.
        for (int attempt = 0; attempt < 300 && !testFile.exists(); attempt++)
            Thread.sleep(100);
        assertTrue("the test file is written", testFile.exists());
        // The FuncTests may be stored after the file is written, so this second wait allows about
        // 10 more seconds.
        for (int attempt = 0; attempt < 100
                && DataManagerFactory.getFuncTestManager(FileType.JAVA).get(Account.class) == null; attempt++)
            Thread.sleep(100);
        assertNotNull(DataManagerFactory.getFuncTestManager(FileType.JAVA).get(Account.class));

        compile(testFile, output);
        String passing = run(output, false);
        assertTrue(passing, passing.contains("OK (22 tests)"));
        String failing = run(output, true);
        assertTrue(failing, failing.contains("Tests run: 22,  Failures: 1"));
        assertTrue(failing, failing.contains("1) test_deposit_int(sample.AccountTest)"));
    }

    /**
     * Runs the generated test in a JVM of its own, from this folder, as the README says.
     */
    private static String run(File output, boolean broken) throws Exception {
        File log = File.createTempFile("spest-run", ".txt");
        // The output folder comes first on the class path so the freshly compiled
        // sample.AccountTest is found. The test's own class path follows it. Both streams go to
        // one log file.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-opens", "java.base/java.util=ALL-UNNAMED", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Dsample.broken=" + broken, "-cp", output + File.pathSeparator + System.getProperty("java.class.path"),
                "org.junit.runner.JUnitCore", "sample.AccountTest").redirectErrorStream(true).redirectOutput(log).start();
        // waitFor returns false if the child has not ended within 120 seconds, which fails the
        // test.
        assertTrue("the tests end", process.waitFor(120, TimeUnit.SECONDS));
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    private static void compile(File testFile, File output) throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // Null streams make the compiler use the standard ones. A status of 0 means it compiled.
        int status = compiler.run(null, null, null, "-nowarn", "-cp", System.getProperty("java.class.path"),
                "-d", output.getPath(), testFile.getPath());
        assertEquals("the generated test compiles:\n" + new String(Files.readAllBytes(testFile.toPath()),
                StandardCharsets.UTF_8), 0, status);
    }
}
