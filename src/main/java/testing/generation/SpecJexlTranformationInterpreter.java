package testing.generation;

import format.ClassNameFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.ASTAdditiveNode;
import org.apache.commons.jexl2.parser.ASTAdditiveOperator;
import org.apache.commons.jexl2.parser.ASTAndNode;
import org.apache.commons.jexl2.parser.ASTArrayAccess;
import org.apache.commons.jexl2.parser.ASTArrayLiteral;
import org.apache.commons.jexl2.parser.ASTDivNode;
import org.apache.commons.jexl2.parser.ASTEQNode;
import org.apache.commons.jexl2.parser.ASTFalseNode;
import org.apache.commons.jexl2.parser.ASTGENode;
import org.apache.commons.jexl2.parser.ASTGTNode;
import org.apache.commons.jexl2.parser.ASTIdentifier;
import org.apache.commons.jexl2.parser.ASTLENode;
import org.apache.commons.jexl2.parser.ASTLTNode;
import org.apache.commons.jexl2.parser.ASTMethodNode;
import org.apache.commons.jexl2.parser.ASTModNode;
import org.apache.commons.jexl2.parser.ASTMulNode;
import org.apache.commons.jexl2.parser.ASTNENode;
import org.apache.commons.jexl2.parser.ASTNotNode;
import org.apache.commons.jexl2.parser.ASTNullLiteral;
import org.apache.commons.jexl2.parser.ASTNumberLiteral;
import org.apache.commons.jexl2.parser.ASTOrNode;
import org.apache.commons.jexl2.parser.ASTSizeMethod;
import org.apache.commons.jexl2.parser.ASTStringLiteral;
import org.apache.commons.jexl2.parser.ASTTrueNode;
import org.apache.commons.jexl2.parser.ASTUnaryMinusNode;
import org.apache.commons.jexl2.parser.JexlNode;
import org.apache.commons.jexl2.parser.Node;

import support.GenerationSupport;

import symbol.table.generator.JavaSymbolTable;

import testing.generation.evaluation.ReflexiveContext;
import testing.generation.evaluation.SpecInterpreter;
import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecInteger;
import type.parse.data.SpecObject;

/**
 * This class translates an Abstract Syntax Tree into Java source text.
 *
 */
public class SpecJexlTranformationInterpreter extends SpecInterpreter {
	/**
	 * Holds the Java text built so far for the current accessor chain. It is static, so every
	 * instance shares it; getMessage(JexlNode) and visitBinary reset it.
	 */
	private static String text = "";
	/**
	 * Set when the identifier "this" is visited. The next identifier then skips parameter lookup
	 * and resolves as a field of the context type. That identifier, or the next method call,
	 * clears it.
	 */
	private static boolean leadingThis = false;

	/**
	 * Constructor.
	 * 
	 * @param jexl
	 *            the engine
	 * @param aContext
	 *            the evaluation context
	 * @param strictFlag
	 *            true if interpreter runs in strict mode, false otherwise
	 * @param silentFlag
	 *            true if interpreter runs in silent mode, false otherwise
	 */
	public SpecJexlTranformationInterpreter(JexlEngine jexl,
			ReflexiveContext aContext, boolean strictFlag, boolean silentFlag) {
		super(jexl, aContext, strictFlag, silentFlag);
	}

	/**
	 * Main interface.
	 * 
	 * Resets the accumulated text and translates the node.
	 * 
	 * @param node
	 *            the AST
	 * @return the translated text
	 */
	public String getMessage(JexlNode node) {
		text = "";
		return node.jjtAccept(this, null).toString();
	}

	/**
	 * Visit an ASTMethodNode. Grammar:
	 * 
	 * <pre>
	 *   methodNode = identifier '(' arguments ')'
	 *   arguments = empty
	 *             | primary (',' primary )*
	 * </pre>
	 * 
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the method call text and its return type
	 */
	@Override
	public Object visit(ASTMethodNode node, Object data) {
		ASTIdentifier methodNode = (ASTIdentifier) node.jjtGetChild(0);
		// A null previous state means the call starts a chain. Other plain data is typed from its
		// runtime class.
		SpecType specType = data == null ? null
				: (data instanceof ValueWrapper ? ((ValueWrapper) data)
						.getValue() : JavaTypeAdapter.getAdaptedType(data
						.getClass()));
		ValueWrapper valueWrapper = getMethodWrapper(node, methodNode, 1,
				specType);
		text = valueWrapper.getMessage();
		return new ValueWrapper(text, valueWrapper.getValue());
	}

	/**
	 * Visit an ASTIdentifier. Grammar:
	 * 
	 * <pre>
	 *   identifier = Identifier
	 * </pre>
	 * 
	 * @param fieldNode
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the identifier text and its type
	 */
	@Override
	public Object visit(ASTIdentifier fieldNode, Object data) {
		ValueWrapper valueWrapper = getFieldWrapper(fieldNode, data);
		text = valueWrapper.getMessage();
		return new ValueWrapper(text, valueWrapper.getValue());
	}

	@Override
	public void setFrame(JexlEngine.Frame frame) {
		super.setFrame(frame);
	}

	private ValueWrapper getMethodWrapper(Node node, ASTIdentifier methodNode,
			int argumentOffset, SpecType<?> previousState) {
		// Clears a pending "this" so it cannot affect identifiers after this call.
		leadingThis = false;
		int numArguments = node.jjtGetNumChildren() - argumentOffset;
		SpecType<?> specType = getSpecType(previousState,
				((ReflexiveContext) getContext()).getSpecType());
		List<Object> arguments = new ArrayList<Object>(numArguments);

		// Arguments are translated from empty text so they do not attach to the receiver. The
		// receiver text is restored after the loop.
		String tempText = text;
		text = "";
		for (int i = 0; i < numArguments; i++) {
			arguments.add(node.jjtGetChild(i + argumentOffset).jjtAccept(this,
					null));
		}
		text = tempText;

		String identifier = methodNode.image == null ? "" : methodNode.image;
		boolean prime = false;
		// A trailing prime is stripped, except when the name is only the prime. A primed call
		// skips the reflective branch and is always emitted as ".name(args)".
		if (identifier.endsWith(SpecJexlTransformationEngine.MODIFIED_PRIME)
				&& identifier.length() > 1) {
			prime = true;
			identifier = identifier.substring(0, identifier.length() - 1);
		}

		// Null arguments are dropped before matching, so they appear neither in the type list nor
		// in the emitted call.
		arguments.removeAll(Collections.singleton(null));
		// Collecting a parallel stream keeps encounter order, so classes.get(i) matches
		// arguments.get(i).
		List<Class<?>> classes = arguments.parallelStream()
				.map(this::getArgumentClass).collect(Collectors.toList());
		Optional<Method> methodOptional = ReflexiveSupportServices
				.getMethodWithLooseTypes(specType.getRepresentedClass(),
						identifier, classes);
		JavaSymbolTable javaSymbolTable = new JavaSymbolTable();
		SpecType<?> methodReturnType = javaSymbolTable.getFunctionType(
				previousState, identifier, classes);
		if (!prime && methodOptional.isPresent()) {
			Method method = methodOptional.get();

			// When nothing precedes the call and the method belongs to the context type, the
			// receiver becomes "testObj".
			if (text.isEmpty()
					&& method.getDeclaringClass().isAssignableFrom(
							specType.getRepresentedClass())) {
				text += "testObj";
			}
			if (!ReflexiveSupportServices.isPublic(method)) {
				// A non-public method is called through javaTestUtility.getMethodValue, cast to
				// the boxed return type. With receiver testObj, name get and argument param_0, the
				// text is "((T) javaTestUtility.getMethodValue(testObj, \"get\", param_0))", where
				// T is the name from GenerationSupport.getObjectType.
				text = "("
						+ "("
						+ GenerationSupport
								.getObjectType(JavaTypeAdapter
										.getAdaptedType(method
												.getReturnType()))
						+ ") javaTestUtility.getMethodValue(" + text + ", \""
						+ identifier + "\"" + (arguments.isEmpty() ? "" : ", ");
				for (int index = 0; index < arguments.size(); index++) {
					text += arguments.get(index);
					if (index < arguments.size() - 1) {
						text += ", ";
					}
				}
				text += "))";

				return new ValueWrapper(text, methodReturnType);
			}
		}

		text += ".";
		text += identifier;
		text += "(";
		for (int index = 0; index < arguments.size(); index++) {
			text += arguments.get(index);
			if (index < arguments.size() - 1) {
				text += ", ";
			}
		}
		text += ")";
		return new ValueWrapper(text, methodReturnType);
	}

	private ValueWrapper getFieldWrapper(ASTIdentifier fieldNode, Object data) {
		// This local copy shadows the static text. It captures the receiver chain built before
		// this identifier.
		String text = getMessage();
		ReflexiveSupportServices reflexiveSupport = DataManagerFactory
				.getServiceManager().getReflexiveSupportService();
		ReflexiveContext reflexiveContext = (ReflexiveContext) getContext();
		SpecType<?> specType = getSpecType(data,
				reflexiveContext.getSpecType());
		String identifier = fieldNode.image == null ? "" : fieldNode.image;

		// When the incoming data's string form starts with "ret.", the name is appended to it and
		// typed as Object, with no lookup.
		if (data != null && data.toString().startsWith("ret.")) {
			return new ValueWrapper(data.toString() + "." + identifier,
					new SpecObject<>(Object.class));
		}

		if (identifier.equals("this")) {
			leadingThis = true;
			// "this" emits no text. It only supplies the context type and flags the next
			// identifier.
			return new ValueWrapper("", reflexiveContext.getSpecType());
		}

		boolean prime = false;

		if (identifier
				.endsWith(SpecJexlTransformationEngine.MODIFIED_PRIME)) {
			// A name that both starts and ends with the prime and has more than two characters is
			// a character literal. The inner text is wrapped in single quotes.
			if (identifier
					.startsWith(SpecJexlTransformationEngine.MODIFIED_PRIME)
					&& identifier.length() > 2) {
				logger.debug("character literal: " + identifier);
				return new ValueWrapper("'"
						+ identifier.substring(1, identifier.length() - 1)
						+ "'", new SpecCharacter());
			} else {
				prime = true;
				identifier = identifier.substring(0, identifier.length() - 1);
			}
		}

		SpecType<?> parameterType = reflexiveContext
				.getParameterType(identifier);

		// After "this", parameters are ignored, so a field that shares a parameter's name resolves
		// to the field.
		if (leadingThis) {
			leadingThis = false;
		} else {
			if (reflexiveContext.isMethodParameter(identifier)) {
				int parameterIndex = reflexiveContext
						.getMethodParameterIndex(identifier);
				// Method parameters are renamed to param_<index>. Other names with a known
				// parameter type are emitted unchanged.
				return new ValueWrapper("param_" + parameterIndex,
						parameterType);
			} else if (parameterType != null) {
				return new ValueWrapper(identifier, parameterType);
			}
		}

		Optional<Field> fieldOptional = ReflexiveSupportServices.getField(
				specType.getRepresentedClass(), identifier);
		JavaSymbolTable javaSymbolTable = new JavaSymbolTable();
		SpecType<?> fieldType = javaSymbolTable.getFieldType(
				specType.getRepresentedClass(), identifier);
		// Fields are resolved only when there is a receiver or a prime. A bare name otherwise goes
		// to the class lookup below.
		if (!text.isEmpty() || prime) {
			if (fieldOptional.isPresent()) {
				Field field = fieldOptional.get();

				if (prime && text.isEmpty()
						&& field.getDeclaringClass().isAssignableFrom(
								specType.getRepresentedClass())) {
					text += "testObj";
				}
				if (ReflexiveSupportServices.isPublic(field)) {
					if (!text.isEmpty()) {
						text += ".";
					}
					text += identifier;
				} else {
					// A non-public field replaces the chain with a getFieldValue call. The
					// previous text becomes its first argument, and the field's class is passed
					// for the result type.
					text = "javaTestUtility.getFieldValue(" + text + ", \""
							+ identifier + "\", "
							+ ClassNameFormat.getName(field.getType()) + ".class)";
				}
				return new ValueWrapper(text, fieldType);
			}
		}

		try {
			logger.debug("potential static element: " + identifier);

			// A bare name is tried as a class through the imports. On a match the name becomes the
			// class's fully qualified name and the type becomes that class. Without a match, the
			// type falls back to the field type or Object. If the lookup is interrupted or fails,
			// the name is kept with the type found so far.
			Class<?> clazz = (Class) reflexiveSupport
					.getClassLoaderClass(identifier, reflexiveContext.getImports())
					.get();
			if (clazz == null) {
				specType = fieldType == null ? new SpecObject<Object>(
						Object.class) : fieldType;
			} else {
				specType = new SpecObject<Object>(clazz);
				identifier = specType.getRepresentedClass().getName();
			}
		} catch (InterruptedException | ExecutionException e) {
			logger.warn(e);
		}

		return new ValueWrapper(identifier, specType);
	}

	/**
	 * Precedence: data that is itself a SpecType wins. Next comes a wrapper holding a SpecObject.
	 * Otherwise the default is used, so wrappers holding non-object types such as SpecInteger fall
	 * back to the context type.
	 */
	private SpecType<?> getSpecType(Object data, SpecType<?> defaultType) {
		SpecType<?> specType = defaultType;
		if (data != null && data instanceof ValueWrapper) {
			ValueWrapper valueWrapper = (ValueWrapper) data;

			if (valueWrapper.getValue() != null
					&& (valueWrapper.getValue() instanceof SpecObject)) {
				specType = (SpecType<?>) valueWrapper.getValue();
			}
		}
		if (data instanceof SpecType<?>) {
			return ((SpecType<?>) data);
		}
		return specType;
	}

	private String getMessage() {
		return text;
	}

	/**
	 * Visit an ASTSizeMethod. Appends a size() call to the current text.
	 * 
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the size call text and its integer type
	 */
	@Override
	public Object visit(ASTSizeMethod node, Object data) {
		// size() is appended to whatever chain is currently in text.
		text += ".size()";
		return new ValueWrapper(text, new SpecInteger());
	}

	/**
	 * Visit an ASTOrNode. jjtGetChild(0) ('||') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTOrNode node, Object data) {
		return visitBinary(node, "||", data, new SpecBoolean());
	}

	/**
	 * Visit an ASTAndNode. jjtGetChild(0) ('&&') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTAndNode node, Object data) {
		return visitBinary(node, "&&", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTEQNode. jjtGetChild(0) ('==') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTEQNode node, Object data) {
		return visitBinary(node, "==", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTNENode. jjtGetChild(0) ('!=') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTNENode node, Object data) {
		return visitBinary(node, "!=", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTLTNode. jjtGetChild(0) ('<') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTLTNode node, Object data) {
		return visitBinary(node, "<", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTGTNode. jjtGetChild(0) ('>') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTGTNode node, Object data) {
		return visitBinary(node, ">", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTLENode. jjtGetChild(0) ('<=') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTLENode node, Object data) {
		return visitBinary(node, "<=", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTGENode. jjtGetChild(0) ('>=') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTGENode node, Object data) {
		return visitBinary(node, ">=", data, new SpecBoolean());

	}

	/**
	 * Visit an ASTAdditiveNode. jjtGetChild(0) ('+' | '-') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTAdditiveNode node, Object data) {
		// Children alternate operand, operator, operand. For a + b - c the children are [a, +, b,
		// -, c], so the operator starts as "+", the loop adds " b" and " -", and visitBinary joins
		// this into "a + b - c".
		String operator = node.jjtGetChild(1).jjtAccept(this, data).toString();
		// a longer chain keeps its middle operands and operators between the first and the last operand
		for (int index = 2; index < node.jjtGetNumChildren() - 1; index++) {
			// Clears the text so a middle operand is not prefixed by the text of an earlier
			// operand.
			text = "";
			operator += " " + node.jjtGetChild(index).jjtAccept(this, data);
		}
		// The result is always typed as integer, whatever the operand types.
		return visitBinary(node, operator, data, new SpecInteger());
	}

	/**
	 * Visit an ASTAdditiveOperator.
	 * 
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the operator
	 */
	@Override
	public Object visit(ASTAdditiveOperator node, Object data) {
		return node.image;
	}

	/**
	 * Visit an ASTMulNode. jjtGetChild(0) ('*') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTMulNode node, Object data) {
		return visitBinary(node, "*", data, new SpecInteger());

	}

	/**
	 * Visit an ASTDivNode. jjtGetChild(0) ('/') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTDivNode node, Object data) {
		return visitBinary(node, "/", data, new SpecInteger());

	}

	/**
	 * Visit an ASTModNode. jjtGetChild(0) ('%') jjtGetChild(1)
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTModNode node, Object data) {
		return visitBinary(node, "%", data, new SpecInteger());

	}

	/**
	 * Visit an ASTUnaryMinusNode. jjtGetChild(0) ('-')
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTUnaryMinusNode node, Object data) {
		ValueWrapper expression = (ValueWrapper) node.jjtGetChild(0).jjtAccept(
				this, data);
		return new ValueWrapper("-" + expression.getMessage(),
				expression.getValue());
	}

	/**
	 * Visit an ASTNotNode. jjtGetChild(0) ('!')
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the expression text and its type
	 */
	@Override
	public Object visit(ASTNotNode node, Object data) {
		ValueWrapper expression = (ValueWrapper) node.jjtGetChild(0).jjtAccept(
				this, data);
		// Parentheses keep the negation over the whole operand, as in "!(a && b)". The operand's
		// type is kept.
		return new ValueWrapper("!(" + expression.getMessage() + ")",
				expression.getValue());
	}

	/**
	 * Visit an ASTNullLiteral.
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the null literal text
	 */
	@Override
	public Object visit(ASTNullLiteral node, Object data) {
		// The null literal has no type, so getArgumentClass returns null for it.
		return new ValueWrapper("null", null);
	}

	/**
	 * Visit an ASTTrueNode.
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the true literal text and its boolean type
	 */
	@Override
	public Object visit(ASTTrueNode node, Object data) {
		return new ValueWrapper("true", new SpecBoolean());

	}

	/**
	 * Visit an ASTFalseNode.
	 *
	 * @param node
	 *            the node to evaluate
	 * @param data
	 *            the visitor passed argument(s)
	 * @return the false literal text and its boolean type
	 */
	@Override
	public Object visit(ASTFalseNode node, Object data) {
		return new ValueWrapper("false", new SpecBoolean());
	}

	@Override
	public Object visit(ASTNumberLiteral node, Object data) {
		// The literal text is copied verbatim; only its type comes from the literal class.
		return new ValueWrapper(node.image,
				JavaTypeAdapter.getAdaptedType(node.getLiteralClass()));
	}

	@Override
	public Object visit(ASTStringLiteral node, Object data) {
		// The backslash is escaped first, so backslashes added by the later replacements are not
		// doubled. For example, a"b becomes "a\"b".
		return new ValueWrapper("\"" + node.image.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r") + "\"", new SpecObject<>(
				String.class));
	}

	@Override
	public Object visit(ASTArrayAccess node, Object data) {
		ValueWrapper array = (ValueWrapper) node.jjtGetChild(0).jjtAccept(this,
				data);
		int numChildren = node.jjtGetNumChildren();
		Object arrayIndex = array;
		// Literal indices receive the array wrapper as data; other indices are visited with null.
		// Only the last index's result is kept.
		for (int i = 1; i < numChildren; i++) {
			JexlNode indexNode = node.jjtGetChild(i);
			if (indexNode instanceof JexlNode.Literal) {
				arrayIndex = indexNode.jjtAccept(this, arrayIndex);
			} else {
				arrayIndex = indexNode.jjtAccept(this, null);
			}
		}

		// If the index produced the same text as the array, the array wrapper is returned without
		// brackets.
		if (array.getMessage().equals(arrayIndex.toString())) {
			return array;
		}

		String message = array.getMessage() + "[" + arrayIndex.toString() + "]";
		return new ValueWrapper(message, array.getValue());
	}

	@Override
	public Object visit(ASTArrayLiteral node, Object data) {
		return new ValueWrapper(node.image,
				JavaTypeAdapter.getAdaptedType(node.getLiteral().getClass()));
	}

	/**
	 * Bi-operators.
	 * 
	 * @param node
	 *            a node
	 * @param operator
	 *            the operator
	 * @param data
	 *            the expression data
	 * @param returnType
	 *            the type of the resulting expression
	 * @return the binary result
	 */
	private ValueWrapper visitBinary(final JexlNode node,
			final String operator, final Object data, SpecType returnType) {
		// Text is cleared before each operand so one operand's accessor chain never becomes the
		// receiver of the other. It is cleared again afterwards so the next visit starts empty.
		// Only the first and last children are read; the middle ones reach this method through the
		// operator string.
		text = "";
		final ValueWrapper leftExp = (ValueWrapper) node.jjtGetChild(0)
				.jjtAccept(this, data);

		text = "";
		int lastChild = node.jjtGetNumChildren() - 1;
		final ValueWrapper rightExp = (ValueWrapper) node.jjtGetChild(lastChild)
				.jjtAccept(this, data);

		text = "";
		return new ValueWrapper(leftExp.getMessage() + " " + operator + " "
				+ rightExp.getMessage(), returnType);
	}

	/**
	 * Returns null for a null argument or an untyped wrapper, leaving that position unconstrained
	 * during method matching.
	 */
	private Class<?> getArgumentClass(Object argument) {
		if (argument == null) {
			return null;
		}

		if (argument instanceof ValueWrapper) {
			ValueWrapper valueWrapper = (ValueWrapper) argument;
			SpecType specType = valueWrapper.getValue();
			if (specType == null) {
				return null;
			} else {
				return specType.getRepresentedClass();
			}
		}
		if (argument instanceof SpecType<?>) {
			return ((SpecType<?>) argument).getRepresentedClass();
		}
		if (argument instanceof Class) {
			return (Class<?>) argument;
		}
		return argument.getClass();
	}
}
