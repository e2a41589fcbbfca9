/*
 * Builds JEXL expressions that are run by a SpecJexlTranformationInterpreter bound to a
 * ReflexiveContext. The public createExpression rewrites the text, builds the interpreter and
 * stores it in a shared field, then lets JexlEngine parse. JexlEngine calls back the overridden
 * createExpression(tree, expression), which wraps the parsed tree with that stored interpreter, so
 * the interpreter must be set before parsing.
 */
package testing.generation;

import java.util.Map;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlArithmetic;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlInfo;
import org.apache.commons.jexl2.introspection.Uberspect;
import org.apache.commons.jexl2.parser.ASTJexlScript;
import org.apache.commons.logging.Log;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.evaluation.ReflexiveContext;

/**
 * JEXL engine creating expressions handled by the transformation interpreter.
 *
 */
public class SpecJexlTransformationEngine extends JexlEngine {
	/**
	 * Replacement for every single quote in expression text, so a primed name such as "a' > a" is
	 * parsed as "a$ > a".
	 */
	public static String MODIFIED_PRIME = "$";
	/**
	 * Fallback context, wrapping null, used when createInterpreter receives a context that is not
	 * a ReflexiveContext.
	 */
	private ReflexiveContext EMPTY_REFLEXIVE_CONTEXT = new ReflexiveContext(
			null);
	/**
	 * Set by createInterpreter and read when each parsed tree is wrapped, so each expression gets
	 * the interpreter built just before its parse.
	 */
	private SpecJexlTranformationInterpreter interpreter;
	private Logger logger = LoggerFactory
			.getLogger(SpecJexlTransformationEngine.class);

	public SpecJexlTransformationEngine() {
		this(null, null, null, null);
	}

	public SpecJexlTransformationEngine(Uberspect anUberspect,
			JexlArithmetic anArithmetic, Map<String, Object> theFunctions,
			Log log) {
		super(anUberspect, anArithmetic, theFunctions, log);
	}

	/**
	 * Create an expression.
	 */
	public Expression createExpression(ReflexiveContext reflexiveContext,
			String expression) {
		return createExpression(reflexiveContext, expression, null);
	}

	/**
	 * Create an expression throwing exception if incorrect.
	 */
	public Expression createExpression(ReflexiveContext reflexiveContext,
			String expression, JexlInfo info) {
		// The quote rewrite happens before parsing.
		expression = expression.replace("'", MODIFIED_PRIME);
		interpreter = (SpecJexlTranformationInterpreter) createInterpreter(reflexiveContext);
		return super.createExpression(expression, info);
	}

	@Override
	protected Expression createExpression(ASTJexlScript tree, String expression) {
		// Uses the interpreter field as last set.
		return new SpecExpression(interpreter, this, expression, tree);
	}

	@Override
	protected Interpreter createInterpreter(JexlContext context) {
		// Non-reflexive contexts, including null, only log a warning and fall back to the empty
		// context instead of failing.
		ReflexiveContext reflexiveContext = EMPTY_REFLEXIVE_CONTEXT;
		if (context instanceof ReflexiveContext) {
			reflexiveContext = (ReflexiveContext) context;
		} else {
			logger.warn("Context should be an instanceof ReflexiveContext");
		}

		interpreter = new SpecJexlTranformationInterpreter(this,
				reflexiveContext, super.isStrict(), super.isSilent());
		return interpreter;
	}
}
