package testing.generation.evaluation;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;

/**
 * A JEXL engine that evaluates expressions with the SpecInterpreter, which reads fields and calls methods
 * reflexively on the object under test.
 */
public class SpecJexlEngine extends JexlEngine {
    @Override
    protected Interpreter createInterpreter(JexlContext context, boolean strictFlag, boolean silentFlag) {
        return new SpecInterpreter(this, context == null ? EMPTY_CONTEXT : context, strictFlag, silentFlag);
    }
}
