/*
 * Supplies generated tests with inputs and reflective access at run time. Each sample method first
 * fetches, from the JAVA store keyed by the test object's class, the FuncTest whose mangled name
 * equals the method id, so that store must hold the class's FuncTests before a test runs. It then
 * finds the parameter or quantifier, builds an Environment with the test object as instance and
 * the FuncTest as scope, splits the conditions into clauses and hands them to the primitive or
 * object generators. The reflective methods find a method by exact or loose parameter types and
 * invoke it, rethrowing what it throws.
 */
package testing.generation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import manager.DataManagerFactory;
import manager.FileType;

import support.GenerationSupport;

import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.object.JavaObjectGenerator;
import testing.generation.object.ObjectGenerationException;
import testing.generation.primitive.JavaPrimitiveGenerator;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecNumber;

/**
 * What a generated test calls at run time: the inputs of a method, made from the preconditions that the
 * validation stored for its class, and reflective access to private members.
 */
public class JavaTestUtility {
    /**
     * Taken from the shared service manager; only getFieldValue uses this instance, while method
     * lookups go through the static helpers.
     */
    private final ReflexiveSupportServices reflexiveSupport =
            DataManagerFactory.getServiceManager().getReflexiveSupportService();

    /**
     * @return sample values of a numeric or boolean parameter that satisfy the method's preconditions.
     */
    public <T> List<T> getSamplePrimitives(Object testObj, String methodId, String id, Class<T> clazz) {
        FuncTest funcTest = getFuncTest(testObj, methodId);
        Parameter<?> parameter = getParameter(funcTest, id);
        Environment environment = getEnvironment(testObj, funcTest);
        // Booleans are tested first; every other type is cast to SpecNumber below, so a type that
        // is neither fails with a ClassCastException.
        if (parameter.getType() instanceof SpecBoolean)
            return new ArrayList<>((Collection<T>) JavaPrimitiveGenerator.getSamplePrimitiveBooleans(environment, id,
                    getClauses(funcTest.getPreconditions())));
        List<Object> samples = new ArrayList<>(JavaPrimitiveGenerator.getSamplePrimitiveNumbers(environment, id,
                (SpecNumber) parameter.getType(), getClauses(funcTest.getPreconditions())));
        // A SpecCharacter gets here only by passing the SpecNumber cast, so its samples arrive as
        // numbers and are turned into chars, as 65 becomes 'A'.
        if (parameter.getType() instanceof SpecCharacter)
            // characters are generated as their codes
            samples.replaceAll(code -> (char) ((Number) code).intValue());
        return (List<T>) samples;
    }

    /**
     * @return sample objects (or arrays) for a parameter; none is null when a precondition says "id != null".
     */
    public <T> List<T> getSampleObjects(Object testObj, String methodId, String id, Class<T> clazz,
                                        Class<?>... genericClasses) {
        FuncTest funcTest = getFuncTest(testObj, methodId);
        return getObjects(testObj, funcTest, getParameter(funcTest, id), funcTest.getPreconditions());
    }

    /**
     * @return the values of the variable of the k-th quantifier of a method's spec that satisfy its guard.
     */
    public <T> List<T> getUniversalValues(Object testObj, String methodId, int index) {
        FuncTest funcTest = getFuncTest(testObj, methodId);
        // The search starts at the FuncTest itself as the outer scope and walks its nested scopes.
        UniversalQuantifier quantifier = findQuantifier(funcTest, funcTest, index);
        if (quantifier == null)
            throw new IllegalStateException("No quantifier " + index + " in the spec of " + methodId);
        Parameter parameter = quantifier.getParameter();
        Environment environment = getEnvironment(testObj, funcTest);
        if (parameter.getType() instanceof SpecNumber)
            return new ArrayList<>((Collection<T>) JavaPrimitiveGenerator.getAllPrimitiveNumbers(environment,
                    parameter.getId(), (SpecNumber) parameter.getType(), getClauses(quantifier.getGuard())));
        // Booleans take both values whatever the guard says; numbers get every value the guard
        // allows, not a sample.
        if (parameter.getType() instanceof SpecBoolean)
            return new ArrayList<>((Collection<T>) Arrays.asList(true, false));
        return getObjects(testObj, funcTest, parameter, quantifier.getGuard());
    }

    /**
     * Calls a method, private ones included, with the given parameter types.
     */
    public <T> T getMethodValue(Object receiver, String name, Object[] values, Class[] classes) {
        // A Class receiver stands for a static call, and invoke then passes null as the target.
        Class<?> clazz = receiver instanceof Class ? (Class<?>) receiver : receiver.getClass();
        Optional<Method> method = ReflexiveSupportServices.getMethod(clazz, name, Arrays.asList(classes));
        return invoke(receiver, name, method, values);
    }

    /**
     * Calls the method, private ones included, that accepts the given arguments.
     */
    public <T> T getMethodValue(Object receiver, String name, Object... arguments) {
        Class<?> clazz = receiver instanceof Class ? (Class<?>) receiver : receiver.getClass();
        // An exact match on the arguments' classes is tried before boxing and widening, so an
        // overload taking exactly those types wins.
        Optional<Method> method = ReflexiveSupportServices.getMethodWithLooseTypes(clazz, name,
                TypeUtiltiy.getParameterClasses(Arrays.asList(arguments)));
        return invoke(receiver, name, method, arguments);
    }

    /**
     * Reads a field, private ones included.
     */
    public <T> T getFieldValue(Object receiver, String name, Class<T> clazz) {
        // A field that is missing or cannot be read gives null; the cast is unchecked, so a wrong
        // class fails only where the caller uses the value.
        return (T) reflexiveSupport.getFieldValue(receiver, name).orElse(null);
    }

    private <T> T invoke(Object receiver, String name, Optional<Method> method, Object[] arguments) {
        if (!method.isPresent())
            throw new IllegalArgumentException("No method " + name + " on " + receiver);
        try {
            // Lets private and protected methods run from the test's package.
            method.get().setAccessible(true);
            return (T) method.get().invoke(receiver instanceof Class ? null : receiver, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the test sees the method's own unchecked exception
            // or error; a checked cause is wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> List<T> getObjects(Object testObj, FuncTest funcTest, Parameter parameter,
                                   Collection<String> conditions) {
        List<T> objects = new ArrayList<>();
        List<String> clauses = getClauses(conditions);
        try {
            objects.addAll(JavaObjectGenerator.getSampleObjects(getEnvironment(testObj, funcTest), parameter,
                    clauses, GenerationSupport.PREFERRED_OBJECT_COUNT));
        } catch (ObjectGenerationException e) {
            throw new IllegalStateException("Unable to make values for " + parameter.getId(), e);
        }
        String id = parameter.getId();
        // Nulls are dropped only after generation, and only when a whole clause says so. With
        // spaces removed, "s != null" and "null != s" both match id "s", while "s!=null || t"
        // stays one clause and does not match.
        for (String clause : clauses) {
            String condition = clause.replace(" ", "");
            if (condition.equals(id + "!=null") || condition.equals("null!=" + id))
                objects.removeIf(object -> object == null);
        }
        return objects;
    }

    /**
     * Splits conditions into the clauses they join with &&, for the generators read one comparison at a time.
     */
    private static List<String> getClauses(Collection<String> conditions) {
        List<String> clauses = new ArrayList<>();
        if (conditions != null) {
            for (String condition : conditions) {
                // A condition with || is kept whole, since splitting it on && would change its
                // meaning. For example, "a > 0 && b < 5" gives "a > 0" and "b < 5", while "a > 0
                // || b < 5 && c" stays as it is. Null conditions are skipped, and a null
                // collection gives no clauses.
                if (condition != null && !condition.contains("||"))
                    clauses.addAll(Arrays.asList(condition.split("&&")));
                else if (condition != null)
                    clauses.add(condition);
            }
        }
        // Trimming removes the spaces that split leaves around each &&.
        clauses.replaceAll(String::trim);
        return clauses;
    }

    private FuncTest getFuncTest(Object testObj, String methodId) {
        Collection<FuncTest> funcTests = DataManagerFactory.getFuncTestManager(FileType.JAVA).get(testObj.getClass());
        if (funcTests != null) {
            for (FuncTest funcTest : funcTests) {
                // The first FuncTest whose mangled name equals the id wins, so overloads must
                // differ in their mangled names.
                if (methodId.equals(funcTest.getMangledName()))
                    return funcTest;
            }
        }
        // Also reached when the store holds nothing for the class, because get then returns null.
        throw new IllegalStateException("No spec stored for " + methodId + " of " + testObj.getClass().getName()
                + ": validate or generate its file again");
    }

    private static Parameter<?> getParameter(FuncTest funcTest, String id) {
        for (Parameter<?> parameter : funcTest.getParameters()) {
            if (id.equals(parameter.getId()))
                return parameter;
        }
        // An unknown id is a caller error, not a missing spec, so it throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("No parameter " + id + " in " + funcTest.getMangledName());
    }

    private static Environment getEnvironment(Object testObj, FuncTest funcTest) {
        // The FuncTest serves as the scope, so the generators see the method's own parameters and
        // quantifiers.
        return new Environment(testObj, funcTest.getImports(), funcTest.getStaticImports(), funcTest);
    }

    /**
     * Finds, within the scope, the quantifier that the FuncTest numbered with the given index in its test.
     */
    private static UniversalQuantifier findQuantifier(FuncTest funcTest, Scope scope, int index) {
        // The search is depth-first: each nested scope is checked before its children, and the
        // first quantifier whose index matches, at any depth, is returned. It yields null when
        // none matches, and the caller then throws.
        for (Scope nested : scope.getNestedScopes()) {
            if (nested instanceof UniversalQuantifier
                    && funcTest.getUniversalQuantifierIndex(funcTest, (UniversalQuantifier) nested) == index)
                return (UniversalQuantifier) nested;
            UniversalQuantifier inner = findQuantifier(funcTest, nested, index);
            if (inner != null)
                return inner;
        }
        return null;
    }
}
