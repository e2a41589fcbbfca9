/*
 * Generates and saves the JUnit source for the FuncTests of one compiled class. call resolves the
 * class from the source file path through the shared reflection service, derives the test class
 * name and package folder from it, and writes the text that getTestClass builds. getTestClass
 * assembles the package line, deduplicated imports, a SpestRunner class whose setUp creates
 * testObj, one method per FuncTest and a field-reading helper. Each test body comes from
 * getTestBody, which configures the FuncTest for this class and lets it generate its own code.
 */
package testing.generation.adapater;

import format.ClassNameFormat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.FuncTest;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;

/**
 * Writes the JUnit test class of one source file: one test a spec'd method, run with SpestRunner, into
 * &lt;output&gt;/&lt;package folders&gt;/&lt;Class&gt;Test.java.
 */
public class JavaTestWriterService implements Callable<File> {
    /**
     * Four spaces per nesting level: class members get one level, and statements in setUp and in
     * the helper get two.
     */
    private static final String INDENT = "    ";
    /**
     * Column at which FuncTest bodies start: two levels of INDENT, the depth of a statement inside
     * a test method.
     */
    private static final int BODY_INDENT = 8;
    private static Logger logger = LoggerFactory.getLogger(JavaTestWriterService.class);

    private String sourceFilePath;
    private String testDirectoryPath;
    private String rootDirectoryPath;
    private Collection<String> imports;
    private Collection<FuncTest> funcTests;

    public JavaTestWriterService(String sourceFilePath, String testDirectoryPath, String rootDirectoryPath,
                                 Collection<String> imports, Collection<FuncTest> funcTests) {
        this.sourceFilePath = sourceFilePath;
        this.testDirectoryPath = testDirectoryPath;
        this.rootDirectoryPath = rootDirectoryPath;
        this.imports = imports;
        this.funcTests = funcTests;
    }

    /**
     * @return the test file written.
     * @throws IOException if the class of the source file is not found or the file cannot be written.
     */
    @Override
    public File call() throws IOException, InterruptedException, ExecutionException {
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();
        // A path resolves to the class compiled from that source file, after any root directory
        // posted since the last lookup has been loaded; the future is already complete, so get
        // does not block.
        Class<?> clazz = reflexiveSupport.getClassLoaderClass(sourceFilePath, imports).get();
        // A null result means no compiled class matched the file's name and folder, so nothing is
        // written.
        if (clazz == null)
            throw new IOException("No class compiled from " + sourceFilePath + " was found under " + rootDirectoryPath);

        String className = clazz.getSimpleName() + "Test";
        // A class in the default package gets no package line, and its test goes straight into the
        // test directory; for a.b.Foo the file is a/b/FooTest.java under it.
        String packageName = clazz.getPackage() == null ? "" : clazz.getPackage().getName();
        File folder = new File(testDirectoryPath, packageName.replace('.', File.separatorChar));
        File testFile = new File(folder, className + ".java");
        // Missing parent folders are created first; an existing folder is fine, and Files.write
        // replaces an existing test file.
        Files.createDirectories(folder.toPath());
        Files.write(testFile.toPath(), getTestClass(clazz, packageName, className).getBytes(StandardCharsets.UTF_8));
        logger.info("Wrote " + testFile);
        return testFile;
    }

    private String getTestClass(Class<?> clazz, String packageName, String className) {
        String name = ClassNameFormat.getName(clazz);
        StringBuilder text = new StringBuilder();
        if (!packageName.isEmpty())
            text.append("package ").append(packageName).append(";\n\n");

        // Insertion order with no duplicates: static imports come first, and an import both added
        // here and listed by the file is written only once.
        Set<String> lines = new LinkedHashSet<>();
        lines.add("import static org.junit.Assert.*;");
        for (FuncTest funcTest : funcTests) {
            // Null static imports are skipped, as are null file imports further down.
            if (funcTest.getStaticImports() != null)
                funcTest.getStaticImports().forEach(anImport -> lines.add("import static " + anImport + ";"));
        }
        lines.add("import java.util.List;");
        lines.add("import org.junit.Before;");
        lines.add("import org.junit.Test;");
        lines.add("import org.junit.runner.RunWith;");
        lines.add("import com.rits.cloning.Cloner;");
        lines.add("import support.CombinationSupport;");
        lines.add("import testing.generation.JavaTestUtility;");
        lines.add("import testing.generation.Parameter;");
        lines.add("import testing.generation.object.JavaObjectGenerator;");
        lines.add("import testing.runner.SpestRunner;");
        lines.add("import type.adapter.JavaTypeAdapter;");
        if (imports != null)
            imports.forEach(anImport -> lines.add("import " + anImport + ";"));
        lines.forEach(line -> text.append(line).append('\n'));

        text.append("\n@RunWith(SpestRunner.class)\n");
        text.append("public class ").append(className).append(" {\n");
        text.append(INDENT).append("private JavaTestUtility javaTestUtility = new JavaTestUtility();\n");
        text.append(INDENT).append("private Cloner cloner = new Cloner();\n");
        // The field is typed with the class's formatted name, and setUp fills it before each test.
        text.append(INDENT).append("private ").append(name).append(" testObj;\n\n");
        text.append(INDENT).append("@Before\n");
        text.append(INDENT).append("public void setUp() {\n");
        text.append(INDENT).append(INDENT).append("testObj = (").append(name)
                .append(") JavaObjectGenerator.getDefaultObject(new Parameter(\"testObj\", JavaTypeAdapter.getAdaptedType(")
                .append(name).append(".class)), 1);\n");
        text.append(INDENT).append("}\n");

        // Test method names must be unique in the class: a mangled name like add(int,int) becomes
        // test_add_int_int_, and a second FuncTest with the same result gets test_add_int_int__.
        Set<String> testNames = new HashSet<>();
        for (FuncTest funcTest : funcTests) {
            String testName = "test_" + funcTest.getMangledName().replaceAll("[^A-Za-z0-9_]", "_");
            while (!testNames.add(testName))
                testName += "_";
            text.append('\n').append(INDENT).append("@Test\n");
            text.append(INDENT).append("public void ").append(testName).append("() throws Throwable {\n");
            text.append(getTestBody(clazz, name, funcTest));
            text.append(INDENT).append("}\n");
        }

        // Emitted once after all tests, this helper lets generated code read fields through the
        // test class's JavaTestUtility.
        text.append('\n').append(INDENT).append("private <T> T getFieldValue(Object object, String field, Class<T> clazz) {\n");
        text.append(INDENT).append(INDENT).append("return javaTestUtility.getFieldValue(object, field, clazz);\n");
        text.append(INDENT).append("}\n");
        text.append("}\n");
        return text.toString();
    }

    /**
     * Prepares the FuncTest for the class under test and generates the body of its test.
     */
    private String getTestBody(Class<?> clazz, String name, FuncTest funcTest) {
        // Takes an exact match on name and parameter classes, searched through the class and its
        // super classes; when nothing matches, the FuncTest is treated as a constructor.
        Optional<Method> method = ReflexiveSupportServices.getMethod(clazz, funcTest.getFunctionName(),
                TypeUtiltiy.getParameterClasses(funcTest.getParameters()));
        // Static methods are reached through the class name and instance methods through testObj.
        boolean isStatic = method.isPresent() && Modifier.isStatic(method.get().getModifiers());

        // Mutates the FuncTest passed in, so the caller's collection holds the configured tests
        // after writing; all these settings are applied before generateFuncTests runs.
        funcTest.setClass(clazz);
        funcTest.setAssertCall("assertTrue");
        funcTest.setFieldAccess(isStatic ? name + "." : "testObj.");
        funcTest.setSetUp("setUp()");
        funcTest.setIndLevl(BODY_INDENT);

        String body = funcTest.generateFuncTests();
        // String.replace rewrites every occurrence, so each constructor call in the body assigns
        // its result to testObj.
        if (!method.isPresent()) {
            // a constructor: the object it makes is the one its postconditions speak of
            body = body.replace("new " + funcTest.getFunctionName() + "(", "testObj = new " + funcTest.getFunctionName() + "(");
        }
        return body;
    }
}
