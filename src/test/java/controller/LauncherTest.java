package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import manager.DataManagerFactory;
import manager.FileType;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import sample.Account;

/**
 * The console program as a user runs it: answers typed at its prompts, then "generate"; the test it writes is
 * compiled and run.
 */
public class LauncherTest {

    @Test
    public void generatedTestsPassOnARightImplementationAndFailOnAWrongOne() throws Exception {
        File output = Files.createTempDirectory("spest-tests").toFile();
        File source = new File("src/test/java/sample/Account.java");
        PipedOutputStream typing = new PipedOutputStream();
        System.setIn(new PipedInputStream(typing));
        Thread console = new Thread(() -> Launcher.main(new String[0]));
        console.setDaemon(true);
        console.start();
        typing.write(("nowhere\n.\n" + output + "\n" + source + "\ngenerate\n").getBytes(StandardCharsets.UTF_8));
        typing.flush();

        File testFile = new File(output, "sample/AccountTest.java");
        for (int attempt = 0; attempt < 300 && !testFile.exists(); attempt++)
            Thread.sleep(100);
        assertTrue("the test file is written", testFile.exists());
        for (int attempt = 0; attempt < 100
                && DataManagerFactory.getFuncTestManager(FileType.JAVA).get(Account.class) == null; attempt++)
            Thread.sleep(100);
        assertNotNull(DataManagerFactory.getFuncTestManager(FileType.JAVA).get(Account.class));

        Class<?> testClass = compile(testFile, output);
        Result result = JUnitCore.runClasses(testClass);
        assertTrue(result.getFailures().toString(), result.wasSuccessful());
        assertEquals(10, result.getRunCount());

        Account.broken = true;
        try {
            result = JUnitCore.runClasses(testClass);
        } finally {
            Account.broken = false;
        }
        assertEquals(result.getFailures().toString(), 1, result.getFailureCount());
        assertTrue(result.getFailures().get(0).getTestHeader().startsWith("test_deposit_int"));
    }

    private static Class<?> compile(File testFile, File output) throws IOException, ClassNotFoundException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        int status = compiler.run(null, null, null, "-nowarn", "-cp", System.getProperty("java.class.path"),
                "-d", output.getPath(), testFile.getPath());
        assertEquals("the generated test compiles:\n" + new String(Files.readAllBytes(testFile.toPath()),
                StandardCharsets.UTF_8), 0, status);
        URLClassLoader loader = new URLClassLoader(new URL[] {output.toURI().toURL()},
                LauncherTest.class.getClassLoader());
        return loader.loadClass("sample.AccountTest");
    }
}
