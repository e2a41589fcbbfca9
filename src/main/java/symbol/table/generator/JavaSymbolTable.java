package symbol.table.generator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecObject;

/**
 * A symbol table that is only capable of handling Java files. It resolves
 * types, fields and functions reflexively through the loaded classes.
 */
public class JavaSymbolTable implements SymbolTable, Serializable{

    private Logger logger = LoggerFactory.getLogger(JavaSymbolTable.class);

    @Override
    public boolean doSubComponentsExist(Collection<String> imports, String parentName, List<String> subComponents) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();
        Class clazz = null;

        try {
            // get() blocks until the class lookup finishes. On failure clazz stays null, and the
            // overload below then returns false.
            clazz = reflexiveSupportService.getClassLoaderClass(parentName, imports).get();
        } catch (InterruptedException | ExecutionException e) {
            logger.warn("Failed to retrieve classes");
        }

        // The class is wrapped in an array so that this path and the method-return candidates
        // share one recursion.
        Class[] classes = {clazz};

        return doSubComponentsExist(classes, subComponents);
    }

    /**
     * Tests to determine if a function has a generic return object.
     * @param containerClass The class that contains the function being tested.
     * @param methodName The name of the function being used.
     * @param parameterTypes The parameter types to filter by.
     * @return True if the class has a function that uses a generic return. False otherwise.
     */
    @Override
    public boolean hasGenericReturn(Class<?> containerClass, String methodName, List<Class<?>> parameterTypes){
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        // Null parameter types are treated as a lookup with no parameters.
        if(parameterTypes == null){
            parameterTypes = new ArrayList<>();
        }

        Optional<Method> methodOptional = ReflexiveSupportServices.getMethod(containerClass, methodName, parameterTypes);
        if(methodOptional.isPresent()){
            Method method = methodOptional.get();
            return reflexiveSupportService.isGeneric(method);
        }
        return false;
    }

    @Override
    public SpecType getType(Collection<String> imports, String typeName){
        Class clazz = null;
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        try {
            clazz = reflexiveSupportService.getClassLoaderClass(typeName, imports).get();
        } catch (InterruptedException e) {
            logger.warn("Unable to retrieve the type because thread was interupted");
        } catch (ExecutionException e) {
            logger.warn("Unable to retrieve the type because an exception was thrown while retrieving the class");
        }

        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    /**
     * Attempts to retrieve the field type using a variety of potential imports.
     * @param imports The imports declared within an IR file. These are the files that are available.
     * @param fieldName The name of the field.
     * @return The field type. Returns null if the field type could not be identified.
     */
    @Override
    public SpecType getFieldType(Collection<String> imports, String fieldName){
        SpecType field = null;
        for(String curImport : imports){
            // "java.util.List;" becomes "java.util.List", and "java.util.*;" becomes "java.util".
            String curClassName = curImport.replace(".*", "");
            curClassName = curClassName.replace(";", "");
            // An empty import list is passed, so the name must resolve on its own.
            SpecType classType = getType(new ArrayList<>(), curClassName);
            Class clazz = classType == null ? null : classType.getRepresentedClass();

            field = getFieldType(clazz, fieldName);
            if(field != null){
                // The first import whose class declares the field wins, so import order decides
                // ties.
                return field;
            }
        }

        // An empty import collection gives null.
        return field;
    }

    @Override
    public SpecType getType(Class clazz) {
        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    @Override
    public SpecType getArrayComponentType(Class<?> localClass, String artifactName){
        // For a non-array field, getComponentType() below returns null, and that null is passed to
        // the adapter.
        SpecType baseType = getFieldType(localClass, artifactName);
        if(baseType == null){
            return null;
        }
        Class clazz = baseType.getRepresentedClass();
        Class componentClass = clazz.getComponentType();

        return JavaTypeAdapter.getAdaptedType(componentClass);
    }

    @Override
    public SpecType getFieldType(Class<?> baseClass, String fieldName) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if(baseClass == null){
            return null;
        }

        // "this" resolves to the class itself and is checked before any field lookup. A null
        // fieldName throws NullPointerException here.
        if(fieldName.equals("this")){
            return JavaTypeAdapter.getAdaptedType(baseClass);
        }

        Optional<Field> optionalField = ReflexiveSupportServices.getField(baseClass, fieldName);
        if(optionalField.isPresent()){
            SpecType returnedType = JavaTypeAdapter.getAdaptedType(optionalField.get().getType());
            if(returnedType instanceof SpecObject){
                //Search for reified generic types within the return type...
                Collection<SpecObject> reifiedGenerics = reflexiveSupportService.getGenericComponents(optionalField.get());
                SpecObject retAsObj = (SpecObject) returnedType;
                retAsObj.addGenericParameters(reifiedGenerics);
            }
            return returnedType;
        }

        return null;
    }

    @Override
    public SpecType getFunctionType(Class<?> baseClass, String methodName, List<Class<?>> parameterTypes) {
        Optional<Method> optionalMethod = ReflexiveSupportServices.getMethod(baseClass, methodName, parameterTypes);
        if(optionalMethod.isPresent()){
            return JavaTypeAdapter.getAdaptedType(optionalMethod.get().getReturnType());
        }
        return null;
    }

    @Override
    public SpecType getFunctionType(SpecType rootType, String methodName, List<Class<?>> parameterTypes) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if(parameterTypes == null){
            parameterTypes = new ArrayList<>();
        }

        // A null root yields no method. Otherwise the loose lookup matches parameter types less
        // strictly than getMethod.
        Optional<Method> optionalMethod = rootType == null ? Optional.empty() : ReflexiveSupportServices.getMethodWithLooseTypes(rootType.getRepresentedClass(), methodName, parameterTypes);
        if(optionalMethod.isPresent()){

            Method method = optionalMethod.get();
            // A generic return is resolved through the generic parameters of the root type
            if(reflexiveSupportService.isGeneric(method) && rootType instanceof SpecObject && !((SpecObject) rootType).getGenericParameters().isEmpty()){
                int genericParameterIndex = reflexiveSupportService.getGenericParameterIndex(method);
                SpecObject<?> specObjectRoot = (SpecObject<?>) rootType;
                // An index outside the root's generic parameter list falls through to the erased
                // return type below.
                if(genericParameterIndex > -1 && genericParameterIndex < specObjectRoot.getGenericParameters().size()){
                    return specObjectRoot.getGenericParameters().get(genericParameterIndex);
                }
            }

            // Reflection reports the erased return type, e.g. Object for List.get.
            return JavaTypeAdapter.getAdaptedType(optionalMethod.get().getReturnType());
        }else{
            logger.warn("Failed to identify the function type for parent: " + rootType + " function name: " + methodName);
            // When no method is found, the root type itself is returned, not null. It is null only
            // when the root was null.
            return rootType;
        }
    }

    /**
     * Tests whether the chain of sub-components can be resolved as fields or methods, starting from any of the
     * given classes.
     * @param classes The candidate classes holding the first sub-component.
     * @param subComponents The names of the nested fields or methods.
     * @return True if the chain exists for at least one class. False otherwise.
     */
    private boolean doSubComponentsExist(Class[] classes, List<String> subComponents){
        if(classes == null || subComponents == null){
            return false;
        }

        //recursive accept class list from parent
        for(Class clazz : classes) {
            // Only the first name is examined at each level. An empty list throws
            // NoSuchElementException.
            String declarationName = subComponents.iterator().next();

            //Provided that the class provided is not null, perform recursive iteration
            if(clazz != null) {
                // A field takes precedence over a method with the same name.
                Optional<Field> fieldOptional = ReflexiveSupportServices.getField(clazz, declarationName);
                boolean returnable;
                if (fieldOptional.isPresent()) {
                    Class[] newClass = {fieldOptional.get().getType()};
                    returnable = true;
                    if(subComponents.size() > 1){
                        returnable = doSubComponentsExist(newClass, subComponents.subList(1, subComponents.size()));
                    }
                } else {
                    Collection<Method> clazzMethods = ReflexiveSupportServices.getMethods(clazz);
                    Collection<Class> acceptableClasses = new ArrayList<>();

                    for (Method clazzMethod : clazzMethods) {
                        if (clazzMethod.getName().equals(declarationName)) {
                            // The return types of all overloads with this name are collected, and
                            // the next level tries each of them.
                            acceptableClasses.add(clazzMethod.getReturnType());
                        }
                    }

                    // A matching method counts even when it returns void; a further sub-component
                    // on void then finds nothing.
                    returnable = acceptableClasses.size() > 0;
                    if (subComponents.size() > 1 && acceptableClasses.size() > 0) {
                        returnable = doSubComponentsExist(acceptableClasses.toArray(new Class[0]), subComponents.subList(1, subComponents.size()));
                    }
                }

                // The first class whose chain resolves ends the search; otherwise the remaining
                // classes are tried.
                if (returnable) {
                    return true;
                }
            }
        }

        return false;
    }
}
