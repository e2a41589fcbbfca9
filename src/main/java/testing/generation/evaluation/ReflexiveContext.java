package testing.generation.evaluation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.JexlContext;

import testing.aquisition.structure.Scope;
import testing.generation.Environment;
import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;

public class ReflexiveContext implements JexlContext {

    /**
     * The class that is being tested
     */

    private Class<?> clazz;

    /**
     * Flattened list of all of the method parameter ids - maps local
     * parameter name to the order/index of the parameter
     */
    private List<String> methodParameters = new ArrayList<>();


    /**
     * The environment in which expressions are evaluated
     */
    private Environment environment;

    /**
     * Creates a new ReflexiveContext, which provides support for
     * accessing method/type reflectively
     *
     * @param clazz, the Class on which the public API will be tested
     * @param imports, the imports required by the current compilation
     *                 unit
     * @param scope, the scope, method name, method parameters, and
     *               local variables of the method currently under
     *               test
     */
    public ReflexiveContext(Class<?> clazz, Collection<String> imports, Collection<String> staticImports, Scope scope) {
        this(new Environment(clazz, imports, staticImports, scope));
    }

    public ReflexiveContext(Environment environment) {
        if(environment != null) {
            if(environment.getInstance() instanceof Class)this.clazz = (Class<?>) environment.getInstance();
            if(environment.getScope() != null)methodParameters.addAll(environment.getScope().getMethodParameterIds());
        }
        this.environment = environment;
    }

    @Override
    public Object get(String name) {
        ReflexiveSupportServices reflexiveSupportService =
                DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if(environment.getInstance() != null) {
            Optional<?> fieldValue = reflexiveSupportService.getFieldValue(environment.getInstance(), name);
            if(fieldValue != null && fieldValue.isPresent()) {
                return fieldValue.get();
            }
        } else if(clazz != null) {
            Optional<Field> field = ReflexiveSupportServices.getField(clazz, name);
            if(field.isPresent())return field.get().getType();
        }
        return null;
    }

    @Override
    public void set(String name, Object value) {

    }

    @Override
    public boolean has(String name) {
        return true;
    }

    public SpecType<?> getSpecType() {
        if(clazz != null) {
            return JavaTypeAdapter.getAdaptedType(clazz);
        } else if(environment.getInstance() != null) {
            return JavaTypeAdapter.getAdaptedType(environment.getInstance().getClass());
        }

        return null;
    }

    public Object getInstance() {
        return environment.getInstance();
    }

    public Collection<String> getImports() {
        return environment.getImports();
    }

    public int getMethodParameterIndex(String parameterIdentifier) {
        return methodParameters.indexOf(parameterIdentifier);
    }

    public SpecType<?> getParameterType(String parameterIdentifier) {
        if(environment.getScope() == null)return null;
        return environment.getScope().getParameterType(parameterIdentifier);
    }

    public boolean isMethodParameter(String parameterIdentifier) {
        return environment.getScope() != null && environment.getScope().isMethodParameter(parameterIdentifier);
    }
}
