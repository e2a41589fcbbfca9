/*
 * Describes an object type by its resolved Class and canonical name, optionally with generic
 * parameters. It is built either from a Class directly or from a type name, which is resolved
 * through the reflective support service, first with the package prefix and then bare. If
 * resolution fails, clazz and the name stay null, and setGenericParameters adds nothing.
 */
package type.parse.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import testing.generation.reflection.ReflexiveSupportServices;

import type.parse.SpecType;

/**
 *
 * An object which is used to represent and reflexively instantiate any object type.
 *
 */
public class SpecObject<T> implements SpecType<T> {
    private String objectType;
    private Class<T> clazz;
    private List<SpecObject> genericParameters = new ArrayList<>();

    public SpecObject(Class clazz) {
        if(clazz == null)
            throw new IllegalArgumentException("Parameter must be a non-null value");
        this.clazz = clazz;
        // getCanonicalName is null for anonymous and local classes, so toString can return null
        // even here.
        objectType = clazz.getCanonicalName();
    }

    public SpecObject(String objectType){
        // An empty package skips the prefixed lookup in getClass and resolves the bare name
        // against an empty import list.
        this("", objectType, new ArrayList<>());
    }

    public SpecObject(String pckge, String objectType, Collection<String> imports) {
        // Only the exact simple name String is short-circuited; java.lang.String goes through the
        // lookup.
        if(objectType.equals("String"))
            clazz = (Class<T>) String.class;
        else
            clazz = getClass(objectType, pckge, imports);
        // When nothing resolves, objectType stays null and toString returns null.
        if(clazz != null)
            this.objectType = clazz.getCanonicalName();
    }

    @Override
    public String toString() {
        return objectType;
    }

    @Override
    public Class getRepresentedClass() {
        return clazz;
    }

    @Override
    public Class getObjectClass() {
        return clazz;
    }

    public List<SpecObject> getGenericParameters() {
        // Returns the live list, so changes made by callers alter this object's parameters.
        return genericParameters;
    }

    public void setGenericParameters(Collection<SpecObject> generics) {
        genericParameters.clear();
        if(generics != null) {
            for (SpecObject genericParameter : generics) {
                // With an unresolved class every entry is skipped, leaving the list empty;
                // addGenericParameter has no such check.
                if (clazz != null)
                    genericParameters.add(genericParameter);
            }
        }
    }

    public void addGenericParameter(SpecObject obj) {
        genericParameters.add(obj);
    }

    public void addGenericParameters(Collection<SpecObject> objs) {
        if(objs != null) {
            for(SpecObject obj : objs)
                addGenericParameter(obj);
        }
    }

    private Class getClass(String objectType, String pckge, Collection<String> imports) {
        Class clazz = null;
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();
        if(pckge != null && !pckge.isEmpty()) {
            if(!pckge.endsWith("\\."))
                pckge += File.separator;
            try {
                // A failed lookup prints the stack trace and leaves clazz null, so the bare-name
                // attempt below still runs.
                clazz = (Class) reflexiveSupport.getClassLoaderClass(pckge + objectType, imports).get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        if(clazz == null) {
            try {
                clazz = (Class) reflexiveSupport.getClassLoaderClass(objectType, imports).get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }
}
