package testing.generation.evaluation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.parser.ASTIdentifier;
import org.apache.commons.jexl2.parser.ASTMethodNode;
import org.apache.commons.jexl2.parser.JexlNode;
import org.apache.commons.jexl2.parser.Node;

import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;

public class SpecInterpreter extends Interpreter {

    /**
     * Default strictness: the interpreter is lenient
     */

    private static final boolean STRICT = false;

    /**
     * Default silence: the interpreter reports logic issues
     */

    private static final boolean SILENT = false;


    /**
     * Creates a new interpreter with the specified engine and context,
     * and default strict and silent settings.
     * @param jexl The engine this interpreter is associated with.
     * @param aContext An evaluation context.
     */

    public SpecInterpreter(JexlEngine jexl, JexlContext aContext) {
        super(jexl, aContext, STRICT, SILENT);
    }

    /**
     * Creates a new interpreter with the specified lenient/strict and
     * silent behaviors.
     * @param jexl The engine this interpreter is associated with.
     * @param aContext An evaluation context.
     * @param strictFlag A boolean indicating if this interpreter is
     *                   strict or lenient.
     * @param silentFlag A boolean indicating if this interpreter
     *                   reports logic issues.
     */

    public SpecInterpreter(JexlEngine jexl, JexlContext aContext, boolean strictFlag, boolean silentFlag) {
        super(jexl, aContext, strictFlag, silentFlag);
    }

    /**
     * Creates a new interpreter from a base interpreter.
     * @param base the base interpreter to use as a bootstrap.
     */

    protected SpecInterpreter(Interpreter base) {
        super(base);
    }

    @Override
    public Object visit(ASTMethodNode node, Object data) {
        // data is null when the call has no target object, either a bare call such as foo(x) or a
        // chained call whose target was null.
        if (data == null) {
            // Only a call that is the first child of its parent is treated as bare. A later one
            // means the preceding part of the chain was null, so null is returned instead of
            // dispatching.
            if(node.jjtGetParent().jjtGetChild(0) != node){
                logger.error("Attempted to a call a method on null");
                return null;
            }

            data = resolveNamespace(null, node);
            if (data == null) {
                data = context;
            }
        }

        // Child 0 is the method name and arguments start at child 1, hence the argb of 1 below.
        ASTIdentifier methodNode = (ASTIdentifier) node.jjtGetChild(0);

        // Bare calls run on the instance held by the context; this cast requires the context to be
        // a ReflexiveContext.
        if(data == this.context) {
            data = ((ReflexiveContext) context).getInstance();
        }

        return call(node, data, methodNode, 1);
    }

    @Override
    protected Object getAttribute(Object object, Object attribute, JexlNode node) {
        // Field reads go through the reflexive support service instead of JEXL's own property
        // access.
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if(object == null || attribute == null) {
            logger.warn("null parameter");
            return null;
        }

        Optional<?> fieldValue = reflexiveSupport.getFieldValue(object, attribute.toString());
        if(fieldValue.isPresent()) {
            return fieldValue.get();
        }

        logger.warn("No field value could be found");
        // A missing field yields null rather than an error.
        return null;
    }

    private Object call(Node node, Object bean, ASTIdentifier methodNode, int argb) {
        // For example, foo(a, b) has three children, so an argb of 1 gives two arguments.
        int numArguments = node.jjtGetNumChildren() - argb;
        List<Object> arguments = new ArrayList<Object>(numArguments);
        for (int i = 0; i < numArguments; i++) {
            // Each argument is evaluated with null data, so it is resolved on its own rather than
            // against the bean.
            arguments.add(node.jjtGetChild(i + argb).jjtAccept(this, null));
        }

        // Lookup matches the runtime classes of the evaluated arguments loosely against declared
        // parameter types.
        Optional<Method> methodOptional =
                ReflexiveSupportServices.getMethodWithLooseTypes(
                        bean.getClass(), methodNode.image, TypeUtiltiy.getParameterClasses(arguments));

        if(methodOptional.isPresent()) {

            Method method = methodOptional.get();

            // Lets non-public methods of the bean be invoked.
            method.setAccessible(true);
            try {
                return method.invoke(bean, arguments.toArray());
            } catch (IllegalAccessException e) {
                // Falls through to the no-such-method log and a null result.
                logger.warn("Illegal access while invoking method");
            } catch (InvocationTargetException e) {
                // Exceptions thrown by the invoked method surface as a JexlException carrying the
                // method's own cause.
                throw new JexlException((JexlNode) node, "the method " + methodNode.image + " threw", e.getCause());
            }
        }

        logger.error("No such method - " + methodNode.image);
        return null;
    }
}
