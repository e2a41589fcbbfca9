package symbol.table.generator;

import java.util.Collection;
import java.util.List;

import type.parse.SpecType;

public interface SymbolTable {

    /**
     * Tests whether the chain of sub-components exists within the named object.
     * @param imports The imports used to locate the object.
     * @param parentName The name of the object holding the sub-components.
     * @param subComponents The names of the nested fields or methods.
     * @return True if the sub-components exist. False otherwise.
     */
    boolean doSubComponentsExist(Collection<String> imports, String parentName, List<String> subComponents);


    /**
     * Tests to determine if the value returned is a generic variant. This is critical to ensuring
     * that the symbol table returns the correct object type.
     * @param containerClass The container for the method within the overall graph.
     * @param methodName The name of the method.
     * @param parameterTypes The list of parameters required to properly retrieve the method.
     * @return True if the return type is generic. False otherwise.
     */
    boolean hasGenericReturn(Class<?> containerClass, String methodName, List<Class<?>> parameterTypes);

    /**
     * Retrieves the SpecType represented by the named type.
     * @param imports A collection of (fully qualified) imports within the scanned user project.
     * @param typeName The name of the object being tested (fully qualified).
     * @return The SpecType of the concerned object.
     * @see SpecType
     */
    SpecType getType(Collection<String> imports, String typeName);

    /**
     * Retrieves the SpecType provided by a java Class. This is necessary in the event that reflexive analysis is
     * required.
     * @param clazz A non null class used to generate the SpecType with.
     * @return The SpecType object associated with the class.
     */
    SpecType getType(Class<?> clazz);

    /**
     * Returns the field type. This generally relies on the imports for expected locations.
     * @param imports The imports for the parent class.
     * @param fieldName The name of the field.
     * @return The type of the field.
     * @see SpecType
     */
    SpecType getFieldType(Collection<String> imports, String fieldName);

    /**
     * Returns the field type within. This relies on a pre-constructed class object (may be null).
     * @param rootClass The class object for the parent object of the field.
     * @param fieldName The name of the field.
     * @return The type of the field. Returns null if the rootClass was not provided or if the field does not exist within.
     * @see SpecType
     */
    SpecType getFieldType(Class<?> rootClass, String fieldName);

    /**
     * Returns the return type of a method. This relies on a pre-constructed class object (may be null).
     * @param rootClass The class object for the parent object of the method.
     * @param methodName The name of the method.
     * @param parameterTypes The parameter types within the method call.
     * @return The return type of the method. Returns null if the method does not exist within.
     * @see SpecType
     */
    SpecType getFunctionType(Class<?> rootClass, String methodName, List<Class<?>> parameterTypes);

    /**
     * Returns the return type of a method. This relies on the parent object's type.
     * @param rootType The type that must explicitly contain this method.
     * @param methodName The name of the method.
     * @param parameterTypes The parameter types within the method call.
     * @return The return type of the method. Returns the rootType if the method could not be identified.
     * @see SpecType
     */
    SpecType getFunctionType(SpecType rootType, String methodName, List<Class<?>> parameterTypes);

    /**
     * Gets the array component type. For example, int[] would return an Integer.
     * @param containingClass The class that has an array.
     * @param artifactName The name of the array.
     * @return The return component type. Not an array.
     */
    SpecType getArrayComponentType(Class<?> containingClass, String artifactName);
}
