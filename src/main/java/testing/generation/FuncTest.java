/*
 * Builds, as one string, the Java source of a generated test body for a single method or
 * constructor. generateFuncTests first emits declarations: snapshots of old field values,
 * methodId, a sample list per parameter, a combinations table, then the quantifier lists and
 * flags. genTests then loops over each sample combination, calls the target directly or through
 * javaTestUtility.getMethodValue, and emits the nested-scope checks and the postcondition
 * assertions. Every emitter shares the mutable indent field: each block opener adds four spaces
 * and must remove them afterwards, so the order of calls matters. Conditions are rewritten through
 * SpecJexlTransformationEngine before they are written out.
 */
package testing.generation;

import format.ClassNameFormat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Accessor;
import symbol.table.generator.SymbolTable;

import testing.aquisition.structure.IfStatement;
import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.evaluation.ReflexiveContext;
import testing.generation.reflection.AccessibleObjectWrapper;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;
import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;

public class FuncTest extends Scope {
    private String functionName;
    private String indent;
    private SpecType returnType;
    private List<Parameter> parameters;
    private List<String> preConds = new ArrayList<String>();
    private Collection<String> imports;
    private Collection<String> staticImports;
    /**
     * Text written verbatim in front of each parenthesised condition to form an assertion
     * statement; empty by default.
     */
    private String assertCall;
    private Set<String> primes = new HashSet<>();
    private boolean hasReturn;
    /**
     * Prefix written verbatim before the method name in direct public calls; empty by default,
     * which gives an unqualified call.
     */
    private String fieldAccess;
    private SymbolTable symTable;
    /**
     * Names of fields whose pre-call values are snapshotted into local variables of the same name
     * by getOldDeclarations.
     */
    private Set<String> old;
    /**
     * Statement text emitted with a trailing semicolon at the end of every combination iteration,
     * or once when there are no parameters.
     */
    private String setUp;
    private Class clazz;
    private transient Class[] parameterClasses;

    private Logger logger = LoggerFactory.getLogger(FuncTest.class);

    public FuncTest(String functionName, Collection<String> imports, Collection<String> staticImports, List<Parameter> parameters, SpecType type,
                    SymbolTable symTable) {
        // With no explicit name, the name is derived from the return type through ClassNameFormat.
        if (functionName == null) {
            this.functionName = ClassNameFormat.getName(type, true);
        } else {
            this.functionName = functionName;
        }

        this.returnType = type;
        // A null parameter list becomes empty, so later loops simply emit no parameter code.
        this.parameters = parameters == null ? new ArrayList<>() : parameters;

        // Default indentation is six spaces until setIndLevl replaces it.
        this.indent = "      ";
        this.assertCall = "";
        this.hasReturn = false;
        this.fieldAccess = "";
        this.setUp = "";
        this.symTable = symTable;
        this.imports = imports;
        this.staticImports = staticImports;

        this.old = new HashSet<>();

        this.parameterClasses = new Class[this.parameters.size()];
        for (int i = 0; i < this.parameters.size(); i++) {
            this.parameterClasses[i] = this.parameters.get(i).getType().getRepresentedClass();
            // Each parameter is registered with the inherited scope as a declared variable under
            // its id.
            super.addVariableDeclaration(parameters.get(i).getId(), parameters.get(i).getType());
        }
    }

    public void setAssertCall(String assertCall) {
        this.assertCall = assertCall;
    }

    public void setFieldAccess(String fieldAccess) {
        this.fieldAccess = fieldAccess;
    }

    public void setSetUp(String setUp) {
        this.setUp = setUp;
    }

    /**
     * Rebuilds the indent as exactly level spaces, so level 0 or a negative level gives an empty
     * indent.
     */
    public void setIndLevl(int level) {
        this.indent = "";
        for (int i = 0; i < level; i++) {
            this.indent += " ";
        }
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getMangledName() {
        return ClassNameFormat.getMangledName(this.getFunctionName(), this.getParameters());
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public Collection<String> getImports() {
        return imports;
    }

    public Collection<String> getStaticImports() {
        return staticImports;
    }

    public List<String> getPreconditions() {
        return preConds;
    }

    public void setPreConditions(List<String> preConds) {
        this.preConds = preConds;
    }

    public void setHasRet(boolean hasRet) {
        this.hasReturn = hasRet;
    }

    public void addPrime(String primeVar) {
        this.primes.add(primeVar);
    }

    /**
     * Linear search over the parameters: the first matching id wins, and null is returned when
     * none matches.
     */
    @Override
    public SpecType getParameterType(String id) {
        for (Parameter parameterObj : this.parameters) {
            if (parameterObj.getId().equals(id))
                return parameterObj.getType();
        }

        return null;
    }

    /**
     * Must be called before generateFuncTests; with a null class, getMethodCall emits no call at
     * all and old snapshots cannot be resolved.
     */
    public void setClass(Class clazz) {
        this.clazz = clazz;
    }

    public void setOld(Set<String> old) {
        this.old = old;
    }

    public String generateFuncTests() {
        String tests = "";

        this.setPostconditions(getPostconditions());

        tests += getDeclarations();


        // The parameterClasses array and the quantifier lists are declared only when nested scopes
        // exist.
        if (!this.getNestedScopes().isEmpty()) {
            tests += this.getParameterClassesDeclaration();
            for (Scope scope : this.getNestedScopes()) {
                // Each top-level quantifier is wrapped in a GLOBAL_SCOPE holder because
                // getUniversalQuantifierDeclarations declares the holder's nested quantifiers, not
                // the holder itself.
                if (scope instanceof UniversalQuantifier) {
                    UniversalQuantifier universalQuantifier = new UniversalQuantifier(QuantifierType.GLOBAL_SCOPE);
                    universalQuantifier.addNestedScope(scope);
                    tests += getUniversalQuantifierDeclarations(universalQuantifier);
                }
            }
        }

        tests += genTests();

        return tests;
    }

    /**
     * Emits the sample list for one parameter; for index 0, id x and object class Foo this gives
     * List<Foo> testPoints_0 = javaTestUtility.getSampleObjects(testObj, methodId, "x",
     * Foo.class); with the class literal of each generic parameter appended.
     */
    private String getTestPointsDeclaration(Parameter param, int index) {
        String name = ClassNameFormat.getName(param.getType().getObjectClass());
        String declaration = indent + "List<" + name + "> testPoints_" + index + " = ";

        if (param.getType() instanceof SpecObject || param.getType() instanceof SpecArray)
            declaration += "javaTestUtility.getSampleObjects";
        else if (param.getType() instanceof SpecNumber || param.getType() instanceof SpecBoolean)
            declaration += "javaTestUtility.getSamplePrimitives";

        declaration += "(testObj, methodId, \"" + param.getId() + "\", " + name + ".class";
        if (param.getType() instanceof SpecObject) {
            List<SpecObject> genericTypes = ((SpecObject) param.getType()).getGenericParameters();
            for (SpecObject specType : genericTypes) {
                String genericName = ClassNameFormat.getName(specType);
                declaration += ", " + genericName + ".class";
            }
        }
        declaration += ");\n";

        return declaration;
    }

    /**
     * Emits the parameter variables and a loop over combinations. Each row of combinations holds
     * one index per parameter, so with two parameters row k selects
     * testPoints_0.get(combinations[k][0]) and testPoints_1.get(combinations[k][1]).
     */
    private String genTests() {
        String tests = "";

        for (int i = 0; i < this.parameters.size(); i++) {
            tests += indent + ClassNameFormat.getName(this.parameters.get(i).getType(), true) + " param_" + i + ";\n";
        }
        // Without parameters no loop is emitted, and the call and checks run once.
        if (this.parameters.size() == 0)
            tests += "\n";
        if (this.parameters.size() > 0) {
            tests += indent + "for(testComboIndex = 0; testComboIndex < combinations.length; testComboIndex++)\n";
            tests += indent + "{\n";
            // The loop body is indented by four more spaces; the matching removal comes after the
            // closing brace below.
            indent += "    ";
            for (int i = 0; i < this.parameters.size(); i++) {
                tests += indent + "param_" + i + " = " + "testPoints_" + i + ".get(combinations[testComboIndex][" +
                                 Integer.toString(i) + "]);\n";
            }
            tests += "\n";
        }

        tests += this.getMethodCall(this.indent, this.hasReturn);

        // Conditions are cleaned before the nested scopes are emitted, but they are asserted after
        // those scope checks.
        Collection<String> postConditions = getCleanConditions(clazz, this.getPostconditions(), this);
        for (Scope scope : this.getNestedScopes()) {
            tests += getScopesTests(scope);
        }

       for (String postCondition :  postConditions) {
            tests += indent + assertCall + "(" + postCondition + ");\n";
        }
        if(!this.getNestedScopes().isEmpty())
            tests += "\n";
        tests += indent + setUp + ";\n";

        if (this.parameters.size() > 0) {
            // Restores the indent widened for the loop body so that later emitters start at the
            // outer level.
            indent = indent.substring(0, indent.length() - 4);
            tests += indent + "}\n";
        }

        return tests;
    }

    /**
     * A null list yields an empty list; otherwise one cleaned string per condition, in the same
     * order.
     */
    private List<String> getCleanConditions(Class clazz, List<String> conditions, Scope scope) {
        List<String> cleanConditions = new ArrayList<>();
        if (conditions == null)
            return new ArrayList<>();

        cleanConditions.addAll(conditions.stream().map(condition -> getCleanCondition(clazz, condition, scope))
                .collect(Collectors.toList()));

        return cleanConditions;
    }

    /**
     * Strips every semicolon, parses the rest through the JEXL transformation engine with a
     * ReflexiveContext built from the class, the imports and the scope, and uses the resulting
     * expression's message as the Java text. An empty message falls back to the semicolon-stripped
     * original.
     */
    private String getCleanCondition(Class clazz, String condition, Scope scope) {
        StringBuilder cleanedConstraintBuilder = new StringBuilder();
        SpecJexlTransformationEngine specJexlGenerationEngine = new SpecJexlTransformationEngine();
        ReflexiveContext context = new ReflexiveContext(clazz, imports, staticImports, scope);

        condition = condition.replace(";","");
        SpecExpression expression = (SpecExpression) specJexlGenerationEngine.createExpression(context, condition);
        cleanedConstraintBuilder.append(expression.getMessage());

        if (cleanedConstraintBuilder.toString().isEmpty())
            return condition;
        return cleanedConstraintBuilder.toString();
    }

    /**
     * Old snapshots come first so they capture state before any call. testComboIndex and ret are
     * declared only when needed, methodId is the mangled name that the sample lookups use, and
     * combinations comes last because it reads the testPoints sizes.
     */
    private String getDeclarations() {
        String declarations = "";
        declarations += getOldDeclarations();
        if (!declarations.isEmpty())
            declarations += "\n";

        if (this.parameters.size() > 0) {
            declarations += indent + "int testComboIndex;\n";
        }

        if (this.hasReturn)
            declarations += "\n" + indent + ClassNameFormat.getName(returnType, true) + " ret;";

        declarations += "\n";

        declarations += indent + "String methodId = \"" + ClassNameFormat.getMangledName(this.functionName,
                this.parameters) + "\";\n";

        for (int i = 0; i < this.parameters.size(); i++) {
            declarations += getTestPointsDeclaration(this.parameters.get(i), i);
        }

        if (this.parameters.size() > 0)
            declarations += getCombinationsDeclaration() + "\n\n";

        return declarations;
    }

    /**
     * Only called with at least one parameter; for two it emits
     * CombinationSupport.getCombinations(testPoints_0.size(), testPoints_1.size()).
     */
    private String getCombinationsDeclaration() {
        String declaration = indent + "int[][] combinations = CombinationSupport.getCombinations(";
        for (int i = 0; i < this.parameters.size(); i++) {
            if (i > 0)
                declaration += ", ";
            declaration += "testPoints_" + i + ".size()";
        }
        declaration += ");";
        return declaration;
    }

    /**
     * Each snapshot keeps the field's own name. Public fields are read directly and others through
     * getFieldValue. Primitives and Strings are assigned as is, while other types are deep-cloned
     * so that later mutation by the call cannot alter the snapshot.
     */
    private String getOldDeclarations() {
        String oldDeclarations = "";
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager()
                .getReflexiveSupportService();

        for (String oldVar : this.old) {
            // The receiver itself and names with no field type in the symbol table get no
            // snapshot.
            if (oldVar.equals("this"))
                continue;

            if (symTable.getFieldType(clazz, oldVar) == null)
                continue;

            SpecType type = symTable.getFieldType(clazz, oldVar);
            oldDeclarations += indent + ClassNameFormat.getName(type, true) + " " + oldVar + " = ";

            if (reflexiveSupport.isPublicField(clazz, oldVar)) {
                if (type.getRepresentedClass().isPrimitive() || String.class.isAssignableFrom(type.getRepresentedClass()))
                    oldDeclarations += "testObj." + oldVar + ";\n";
                else
                    oldDeclarations += "cloner.deepClone(testObj." + oldVar + ");\n";
            }
            else {
                // The class literal comes from getObjectClass, while the declared type above uses
                // getName(type, true).
                String name = ClassNameFormat.getName(type.getObjectClass());
                if (type.getRepresentedClass().isPrimitive() || String.class.isAssignableFrom(type.getRepresentedClass()))
                    oldDeclarations += "getFieldValue(testObj, \"" + oldVar + "\", " + name + ".class);\n";

                else
                    oldDeclarations +=
                            "cloner.deepClone(getFieldValue(testObj, \"" + oldVar + "\", " + name + ".class));\n";
            }
        }

        return oldDeclarations;
    }

    /**
     * Gets the required statement to call the method.
     */
    private String getMethodCall(String indent, boolean hasReturn) {
        String methodCall = "";
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager()
                .getReflexiveSupportService();
        boolean constructor = false;


        // The indent argument shadows the field. The method is looked up first by name and
        // parameter classes; a constructor is tried only when no such method exists.
        if (clazz != null && parameters != null) {
            AccessibleObjectWrapper accessibleObject = null;
            List<Class<?>> parameterClasses = TypeUtiltiy.getParameterClasses(this.parameters);

            Optional<Method> methodOptional = ReflexiveSupportServices.getMethod(clazz, this.functionName, parameterClasses);
            if (methodOptional.isPresent()) {
                accessibleObject = new AccessibleObjectWrapper(methodOptional.get());
            } else {
                Optional<Constructor> constructorOptional =
                        ReflexiveSupportServices.getConstructor(clazz, this.functionName, parameterClasses);

                if (constructorOptional.isPresent()) {
                    accessibleObject = new AccessibleObjectWrapper(constructorOptional.get());
                    constructor = true;
                }
            }

            // With neither a method nor a constructor found, the test body gets no call line, only
            // a warning in the log.
            if (accessibleObject == null) {
                logger.warn("Unable to retrieve method or constructor: " + this.functionName);
                return "";
            }

            // Public targets are called directly, e.g. ret = name(param_0, param_1); a constructor
            // gets new in place of the fieldAccess prefix.
            if (ReflexiveSupportServices.getAccessor(accessibleObject.getModifiers()) == Accessor.PUBLIC) {
                methodCall += indent;
                if (hasReturn) {
                    methodCall += "ret = ";
                }

                if (constructor)
                    methodCall += "new ";
                else
                    methodCall += this.fieldAccess;

                methodCall += functionName + "(";

                for (int i = 0; i < this.parameters.size(); i++) {
                    methodCall += "param_" + Integer.toString(i);

                    if (i != this.parameters.size() - 1) {
                        methodCall += ", ";
                    }
                }

                methodCall += ");\n";
            } else {
                // Non-public targets are invoked by name through javaTestUtility.getMethodValue,
                // which receives the argument values and their class literals as parallel arrays.
                methodCall += indent + "Object[] paramValues = {";
                for (int i = 0; i < this.parameters.size(); i++) {
                    methodCall += "param_" + Integer.toString(i);

                    if (i != this.parameters.size() - 1) {
                        methodCall += ", ";
                    }
                }
                methodCall += "};\n";

                methodCall += indent + "Class[] paramClasses = {";
                for (int i = 0; i < this.parameters.size(); i++) {
                    methodCall += ClassNameFormat.getName(this.parameters.get(i).getType(), false) + ".class";

                    if (i != this.parameters.size() - 1) {
                        methodCall += ", ";
                    }
                }
                methodCall += "};\n\n";

                if (hasReturn)
                    methodCall += indent + "ret = ";
                else
                    methodCall += indent;

                methodCall += "javaTestUtility.getMethodValue(testObj, \"" + this.functionName +
                        "\", paramValues, paramClasses);\n";
            }

            return methodCall;
        } else {
            logger.warn("Unable to retrieve class information, class or parameters were null");
            return "";
        }
    }

    public SpecType getReturnType() {
        return this.returnType;
    }

    /**
     * A nested FuncTest contributes nothing, and any other scope subtype throws
     * UnsupportedOperationException.
     */
    private String getScopesTests(Scope scope) {
        if (scope instanceof UniversalQuantifier)
            return getUniversalQuantifierTest((UniversalQuantifier) scope);
        else if (scope instanceof IfStatement)
            return this.getIfStatementTest((IfStatement) scope);
        else if (scope instanceof FuncTest)
            return "";
        else
            throw new UnsupportedOperationException();
    }

    /**
     * Retrieves required tests to verify that function returns the required value based on the values contained within the universal quantifier.
     */
    private String getUniversalQuantifierTest(UniversalQuantifier universalQuantifier) {
        // The index is computed the same way as in getUniversalQuantifierDeclarations, so the loop
        // iterates the list declared there, e.g. xs_0 for parameter x at index 0.
        int index = getUniversalQuantifierIndex(this, universalQuantifier);
        Parameter parameter = universalQuantifier.getParameter();
        String test = indent + "for(" + parameter.getType() + " " + parameter.getId() + " : "
                + getUniversalQuantifierName(universalQuantifier, index) + ")\n";

        Collection<String> postConditions = getCleanConditions(clazz, universalQuantifier.getPostconditions(), universalQuantifier);

        test += indent + "{\n";

        indent += "    ";

        // A quantifier with no postconditions accumulates its guard instead.
        if (postConditions.isEmpty())
            postConditions = universalQuantifier.getGuard();

        String id;
        if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
            id = "exists_";
        else
            id = "forall_";

        id += universalQuantifier.getUniqueId();

        // Each condition folds into the flag: an exists flag is ORed and a forall flag is ANDed,
        // matching their false and true initial values.
        for (String postCondition : postConditions) {
            if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
                test += indent + id + " = " + id + " || (" + postCondition + ");\n";
            else
                test += indent + id + " = " + id + " && (" + postCondition + ");\n";
        }


        if (universalQuantifier.getNestedScopes() != null) {
            for (Scope scope : universalQuantifier.getNestedScopes()) {
                test += this.getScopesTests(scope);
            }
        }

        indent = indent.substring(0, indent.length() - 4);
        test += indent + "}\n";

        // The flag is asserted only for a quantifier that is not a sub-expression.
        if (!universalQuantifier.isSubExpression()) {
            test += indent + assertCall + "(" + id + ");\n";
        }

        return test;
    }

    /**
     * A null guard selects the two-way form; otherwise this emits if(guard) with the then
     * assertions and an else with the else assertions.
     */
    private String getIfStatementTest(IfStatement ifStatement) {
        StringBuilder test = new StringBuilder();

        if (ifStatement.getGuard() == null)
            return getIFFStatementTest(ifStatement);

        String cleanGuard = getCleanCondition(clazz, ifStatement.getGuard(), ifStatement);
        test.append(indent).append("if(").append(cleanGuard).append(")\n");
        test.append(indent).append("{\n");
        indent += "    ";
        test.append(getConditionalAssertions(ifStatement.getThenConditions()));
        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");

        test.append(indent).append("else\n");
        test.append(indent).append("{\n");
        indent += "    ";
        test.append(getConditionalAssertions(ifStatement.getElseConditions()));
        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");

        return test.toString();
    }

    /**
     * Each postcondition is cleaned against the given scope, not the enclosing one, and then
     * wrapped in assertCall.
     */
    private String getConditionalAssertions(Scope scope) {
        StringBuilder stringBuilder = new StringBuilder();

        for (String condition : scope.getPostconditions()) {
            condition = getCleanCondition(clazz, condition, scope);
            stringBuilder.append(indent).append(assertCall).append("(").append(condition).append(");\n");
        }

        return stringBuilder.toString();
    }

    /**
     * For then [a,b] and else [c] this emits if(a&&b){assert(c)} and if(!(c)){assert(!(a));
     * assert(!(b))}. Nested scopes are not emitted here, only warned about.
     */
    private String getIFFStatementTest(IfStatement ifStatement) {
        StringBuilder test = new StringBuilder();
        List<String> thenConditions = getCleanConditions(clazz, ifStatement.getThenConditions().getPostconditions(),
                ifStatement);
        List<String> elseConditions = getCleanConditions(clazz, ifStatement.getElseConditions().getPostconditions(),
                ifStatement);

        test.append(indent).append("if(");
        for (int i = 0; i < thenConditions.size(); i++) {
            test.append(thenConditions.get(i));

            if (i < thenConditions.size() - 1)
                test.append("&&");
        }
        test.append(")\n");
        test.append(indent).append("{\n");
        indent += "    ";
        test.append(getConditionalAssertions(ifStatement.getElseConditions()));
        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");

        test.append(indent).append("if(!(");
        for (int i = 0; i < elseConditions.size(); i++) {
            test.append(elseConditions.get(i));

            if (i < elseConditions.size() - 1)
                test.append("&&");
        }
        test.append("))\n");
        test.append(indent).append("{\n");
        indent += "    ";
        for (String thenCondition : thenConditions) {
            test.append(indent).append(assertCall).append("(!(").append(thenCondition).append("));\n");
        }
        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");

        if (ifStatement.getNestedScopes() != null && !ifStatement.getNestedScopes().isEmpty()) {
            logger.warn("Cannot nest expressions within IFF");
        }

        return test.toString();
    }

    /**
     * For each nested quantifier this declares its value list from getUniversalValues(testObj,
     * methodId, index), plus an exists flag set to false or a forall flag set to true, then
     * recurses into deeper quantifiers.
     */
    private String getUniversalQuantifierDeclarations(UniversalQuantifier quantifierHolder) {
        if (quantifierHolder == null) {
            logger.warn("Unable to retrieve information about universal quantifiers");
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (UniversalQuantifier nestedQuantifier : quantifierHolder.getNestedQuantifiers()) {
            int index = this.getUniversalQuantifierIndex(this, nestedQuantifier);
            stringBuilder.append(indent + "List<" + ClassNameFormat.getName(nestedQuantifier.getParameter().getObjectClass()) +
                    "> " + getUniversalQuantifierName(nestedQuantifier, index) + " = " + "javaTestUtility.getUniversalValues" +
                    "(testObj, methodId, " + index + ");\n");

            if (nestedQuantifier.getQuantifierType() == QuantifierType.EXISTS) {
                stringBuilder.append(indent + "boolean exists_" + nestedQuantifier.getUniqueId() +
                        " = " + "false;\n");
            } else {
                stringBuilder.append(indent + "boolean forall_" + nestedQuantifier.getUniqueId() +
                        " = " + "true;\n");
            }


            stringBuilder.append(this.getUniversalQuantifierDeclarations(nestedQuantifier));
        }

        return stringBuilder.toString();
    }

    /**
     * Counts the quantifier plus all its descendants; one with two childless nested quantifiers
     * gives 3, which lets numbering skip the whole subtree.
     */
    private int getNumberQuantifiers(UniversalQuantifier universalQuantifier) {
        int count = 1;

        if (universalQuantifier.getNestedQuantifiers() != null) {
            for (UniversalQuantifier successor : universalQuantifier.getNestedQuantifiers()) {
                count += getNumberQuantifiers(successor);
            }
        }

        return count;
    }

    private String getParameterClassesDeclaration() {
        StringBuilder declaration = new StringBuilder(this.indent);

        declaration.append("Class[] parameterClasses = {");
        for (Parameter parameter : this.getParameters()) {
            Class clazz = parameter.getType().getRepresentedClass();
            // Primitive classes use their plain name, e.g. int.class, and other types use
            // ClassNameFormat's name.
            if (clazz.isPrimitive())
                declaration.append(clazz.getName()).append(".class");
            else
                declaration.append(ClassNameFormat.getName(parameter.getType(), false)).append(".class");
            declaration.append(",");
        }

        // Trims the trailing comma; with no parameters no comma exists, and the result is an empty
        // array initialiser.
        if (declaration.lastIndexOf(",") > -1) {
            return declaration.substring(0, declaration.lastIndexOf(",")) + "};\n";
        } else {
            return declaration + "};\n";
        }
    }

    /**
     * Returns -1 when target is not found. Example: nested scopes [Q1 containing Q1a, Q2] give Q1
     * 0, Q1a 0+1+0 = 1, and Q2 2, because Q1's subtree counts 2.
     */
    int getUniversalQuantifierIndex(Scope container, UniversalQuantifier target) {
        if (container.equals(target))
            return 0;

        // quantifiers are numbered in the order they are met, each before the ones nested in it
        int index = 0;
        for (int i = 0; i < container.getNestedScopes().size(); i++) {
            if (container.getNestedScopes().get(i).equals(target))
                return index;
            else if (containsUniversalQuanitifer(container.getNestedScopes().get(i), target))
                return index + 1 + getUniversalQuantifierIndex(container.getNestedScopes().get(i), target);
            if (container.getNestedScopes().get(i) instanceof UniversalQuantifier)
                index += getNumberQuantifiers((UniversalQuantifier) container.getNestedScopes().get(i));
        }

        return -1;
    }

    /**
     * Depth-first search through nested scopes of any kind, at any depth.
     */
    private boolean containsUniversalQuanitifer(Scope container, UniversalQuantifier universalQuantifier) {
        for (Scope scope : container.getNestedScopes()) {
            if (scope.equals(universalQuantifier))
                return true;

            if (containsUniversalQuanitifer(scope, universalQuantifier))
                return true;
        }

        return false;
    }

    /**
     * Joins the parameter id, "s_" and the index, so id x at index 2 gives xs_2.
     */
    private String getUniversalQuantifierName(UniversalQuantifier universalQuantifier, int index) {
        return universalQuantifier.getParameter().getId() + "s_" + index;
    }
}
