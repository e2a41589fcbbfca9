/*
 * Wraps a parsed JEXL script so that its first top-level node goes to a transformation
 * interpreter, either to render rewritten text or to be interpreted.
 */
package testing.generation;

import org.apache.commons.jexl2.ExpressionImpl;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.ASTJexlScript;

public class SpecExpression extends ExpressionImpl {

    private SpecJexlTranformationInterpreter interpreter;

    public SpecExpression(SpecJexlTranformationInterpreter specJexlGenerationInterpreter, JexlEngine engine, String expr, ASTJexlScript ref) {
        super(engine, expr, ref);
        interpreter = specJexlGenerationInterpreter;
    }

    /**
     * An empty script yields an empty string; otherwise the interpreter gets a fresh argument-free
     * frame before rendering.
     */
    public String getMessage() {
        if(script.jjtGetNumChildren() < 1)
            return "";
        interpreter.setFrame(script.createFrame((Object[]) null));
        return interpreter.getMessage(script.jjtGetChild(0));
    }

    @Override
    public Object evaluate(JexlContext context) {
        if(script.jjtGetNumChildren() < 1)
            return null;
        return interpreter.interpret(script.jjtGetChild(0));
    }
}
