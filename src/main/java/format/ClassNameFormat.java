package format;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.Parameter;
import testing.generation.reflection.AccessibleObjectWrapper;

import type.parse.SpecType;
import type.parse.data.SpecObject;

/**
 * Helper class for formatting the names of different components of classes.
 *
 */
public class ClassNameFormat {
    /**
     * The logger for this class.
     */
    private static Logger logger = LoggerFactory.getLogger(ClassNameFormat.class);

    /**
     * Returns the fully qualified name of input.
     *
     * @param clazz the clazz to get the name of.
     * @return the fully qualified name of clazz or if clazz is an array,
     * the name of the component class followed by as many "[]" as necessary.
     */
    public static String getName(Class clazz) {
        if(clazz == null) {
            logger.warn("parameter was null ");
            return null;
        }

        if(clazz.isArray()) {
            logger.info("Retrieving name for an array");
            return getArrayName(clazz);
        }

        return clazz.getName();
    }

    /**
     * Returns the Java compatible String representation of a SpecType's class type.
     * Excludes generic information for this call.
     *
     * @param type the specType to get the name for.
     * @return the name of the type if non-null, null otherwise.
     * Example returns:
     * 1) java.util.HashMap
     * 2) Private inner classes will use a $ prefix and not appear as Inner.innerPrivate
     */
    public static String getName(SpecType type) {
        return getName(type, false);
    }

    /**
     * Returns the Java compatible String representation of a SpecType's class type.
     * Includes generic information if available and includeGenericInfo is enabled.
     *
     * @param type the specType to get the name for.
     * @return the name of the type if non-null, null otherwise.
     * Example returns:
     * 1) java.util.HashMap<java.lang.String,java.lang.Integer>
     * 2) Private inner classes will use a $ prefix and not appear as Inner.innerPrivate
     */
    public static String getName(SpecType type, boolean includeGenericInfo) {
        if(type == null) {
            logger.warn("parameter was null");
            return null;
        }

        if(type instanceof SpecObject) {
            Collection<SpecObject> genericParameters = ((SpecObject)type).getGenericParameters();
            if (genericParameters != null && !genericParameters.isEmpty() && includeGenericInfo) {
                StringBuilder stringBuilder = new StringBuilder(getName(type.getRepresentedClass()));
                stringBuilder.append("<");
                for (SpecObject genericParameter : genericParameters) {
                    stringBuilder.append(getName(genericParameter, includeGenericInfo));
                    stringBuilder.append(",");
                }
                return stringBuilder.substring(0, stringBuilder.length() - 1) + ">";
            }
        }

        return getName(type.getRepresentedClass());
    }

    /**
     * Gets the mangled name of method.
     *
     * @param method the method to get the mangled name of.
     * @return the mangled name of method in the format "method name"_"full class name of parameter1"_...
     * or null if method is null.
     */
    public static String getMangledName(Method method) {
        if(method == null) {
            logger.warn("parameter was null");
            return null;
        }

        return getMangledName(new AccessibleObjectWrapper(method));
    }

    /**
     * Gets the mangled name of constructor.
     *
     * @param constructor the constructor to get the mangled name of.
     * @return the mangled name of constructor in the format "name"_"full class name of parameter1"_...
     * or null if constructor is null.
     */
    public static String getMangledName(Constructor constructor) {
        if(constructor == null) {
            logger.warn("the parameter was null");
            return null;
        }

        return getMangledName(new AccessibleObjectWrapper(constructor));
    }

    /**
     * Gets the mangled name of the method or constructor named "name" and contains parameters encapsulated in parameters.
     * Null entries are removed from parameters.
     *
     * @param name the name of the function or method being mangled.
     * @param parameters the parameters that belong to the method or constructor.
     * @return the mangled name in the following format:
     * "name"_"full class name of parameter1"_"full class name of parameter2"_...
     * or null if name or parameters is null.
     */
    public static String getMangledName(String name, Collection<Parameter> parameters) {
        if(name == null || parameters == null) {
            logger.warn("a parameter was null");
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder(name);

        parameters.removeAll(Collections.singleton(null));

        for (Parameter parameter : parameters) {
            stringBuilder.append("_");
            if (parameter.getType() != null && parameter.getType().getRepresentedClass() != null) {
                stringBuilder.append(parameter.getType().getRepresentedClass().getName());
            } else {
                logger.warn("Bad parameter: " + parameter);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Gets the mangled name of methodWrapper.
     *
     * @param methodWrapper the Method or Constructor wrapped in an AccessibleObjectWrapper
     *                      that will be mangled.
     * @return the mangled name of methodWrapper in the format "name"_"parameter Class full name"_...
     * or null if methodWrapper, its name or its parameter types are null.
     */
    public static String getMangledName(AccessibleObjectWrapper methodWrapper) {
        if(methodWrapper == null || methodWrapper.getName() == null || methodWrapper.getParameterTypes() == null) {
            logger.warn("parameter or the parameter's field was null ");
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder(methodWrapper.getName());
        for(Class parameterClass : methodWrapper.getParameterTypes()) {
            stringBuilder.append("_");
            stringBuilder.append(parameterClass.getName());
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the name of arrayType in Java source form.
     *
     * @param arrayType the array to obtain the name of.
     * @return the name of arrayType.
     * Example:
     * int[][][] -> int[][][]
     */
    private static String getArrayName(Class<?> arrayType) {
        StringBuilder stringBuilder = new StringBuilder();
        Class<?> arrayTypeCopy;
        for(arrayTypeCopy = arrayType; arrayTypeCopy != null && arrayTypeCopy.isArray();
            arrayTypeCopy = arrayTypeCopy.getComponentType());
        if(arrayTypeCopy != null) {
            stringBuilder.append(arrayTypeCopy.getName());
        }
        for(int bracketCount = 0; bracketCount < StringUtils.countMatches(arrayType.getName(), "["); bracketCount++) {
            stringBuilder.append("[]");
        }

        return stringBuilder.toString();
    }
}
