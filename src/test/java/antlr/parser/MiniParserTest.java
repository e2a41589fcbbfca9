/*
 * Checks the specification parser against its tree walker, then drives parsing and validation of a
 * sample source through to FuncTests. Each validated method is rendered as one string of parameter
 * types and names, preconditions and postconditions, and compared with an expected text. The
 * validator service takes the parser's result as input, so parsing must run first. It also needs
 * the root directory posted on the event bus before it runs. A last test writes a source with a
 * bad spec and checks that only that method leaves the tree.
 */
package antlr.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import antlr.service.AntlrParserService;
import antlr.service.AntlrValidatorService;

import gui.event.RootDirectoryChangeEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import manager.DataManagerFactory;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.tree.CommonTree;
import org.junit.Test;

import symbol.table.generator.JavaSymbolTable;

import testing.generation.FuncTest;
import testing.generation.Parameter;
import testing.generation.TestInformation;

public class MiniParserTest {

    @Test
    public void tokenNamesAreTheTreeWalkers() {
        // The walker matches tree nodes by token type, so both arrays must agree element by
        // element and in the same order.
        assertArrayEquals(TestGenerator.tokenNames, MiniParser.tokenNames);
    }

    /** Every spec form of sample/Specs.java reaches TestGenerator as a FuncTest. */
    @Test
    public void specsReachTheTreeWalker() throws Exception {
        File source = new File("src/test/java/sample/Specs.java");
        // The root points at target/test-classes, where the compiled sample classes are. The post
        // comes before either service is called.
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(new File("target/test-classes")));
        Message<ParserInformation> parsed = new AntlrParserService(source).call();
        Message<TestInformation> validated = new AntlrValidatorService(new File("target/test-classes"), source,
                new JavaSymbolTable(), parsed).call();

        assertEquals(Arrays.asList("java.util.ArrayList", "java.util.List"), parsed.getData().getImports());
        assertEquals(new ArrayList<>(), validated.getErrors());
        // The map is keyed by function name, so a repeated name would replace the earlier entry.
        // The size check at the end therefore counts distinct names.
        Map<String, String> found = new TreeMap<>();
        for (FuncTest funcTest : validated.getData().getFuncTests()) {
            List<String> types = new ArrayList<>();
            for (Parameter<?> parameter : funcTest.getParameters())
                types.add(parameter.getRepresentedClass().getSimpleName() + " " + parameter.getId());
            // Each value is the list of "Type id" strings, then the preconditions, then the
            // postconditions, joined by single spaces. For add that gives "[int n] [...] [ret ==
            // count']".
            found.put(funcTest.getFunctionName(), types + " " + funcTest.getPreconditions() + " "
                    + funcTest.getPostconditions());
        }
        // The constructor's entry is found under the qualified class name rather than under a
        // method name.
        assertEquals("[int start] [] [count' == start]", found.get("sample.Specs"));
        // The negative literal comes back as a unary minus wrapped around 1, which is why it
        // appears as -(1).
        assertEquals("[int n] [(n >= 0 && n < MAX) || (n == -(1))] [ret == count']", found.get("add"));
        assertEquals("[int[] xs] [xs != null] []", found.get("fill"));
        // The generic List parameter is shown by its raw simple name.
        assertEquals("[List names, String[] extra] [!(names == null)] []", found.get("size"));
        assertEquals("[] [] [this.count' == this.count, ret == 'a']", found.get("letter"));
        assertEquals("[double d, float f, long l, boolean b] [d > 1.5, f < 2.5f, l != 10L, b == true] [ret == null]",
                found.get("mix"));
        assertEquals("[int k] [k < 0] []", found.get("fail"));
        assertEquals("[] [] [ret == next.count + Math.max(count, 1) - -(1) * 2 / 1]", found.get("chain"));
        // Eight names: the constructor plus the seven methods checked above. No other spec in the
        // file yields a FuncTest.
        assertEquals(8, found.size());
    }

    @Test
    public void aSyntaxErrorDropsOnlyItsMethod() throws Exception {
        File source = File.createTempFile("Syntax", ".java");
        source.deleteOnExit();
        Files.write(source.toPath(), Arrays.asList("public class Syntax {",
                "    /*@ pre: a > ; @*/",
                "    public void bad(int a) { }",
                "    /*@ pre: b > 0; @*/",
                "    public void good(int b) { }",
                "    /*@ pre: c > 0; @*/",
                "    private int field;",
                "}"));
        Message<ParserInformation> parsed = new AntlrParserService(source).call();

        assertEquals(1, parsed.getErrors().size());
        assertTrue(parsed.getErrors().toString(), parsed.getErrors().iterator().next().startsWith("line 2:"));
        CommonTree tree = parsed.getData().getCommonTree();
        // The dropped method leaves no node, and the spec on the field adds no FUNCTION either.
        // Only good remains under PROGRAM.
        assertEquals("(PROGRAM (FUNCTION good void (ARGTYPES int b) (pre (> b 0))))", tree.toStringTree());
        // The spec on the field is reported as a warning, not as a second error.
        assertTrue(parsed.getWarnings().iterator().next().startsWith("line 6:"));
    }
}
