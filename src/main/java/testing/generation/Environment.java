package testing.generation;

import java.util.Collection;

import testing.aquisition.structure.Scope;

/**
 * Where an expression is evaluated: the object (or class) under test, the imports of its file and the scope
 * of the method under test. No caller reads the static imports yet.
 */
public class Environment {
    private Object instance;
    private Collection<String> imports;
    private Scope scope;

    public Environment(Object instance, Collection<String> imports, Collection<String> staticImports, Scope scope) {
        this.instance = instance;
        this.imports = imports;
        this.scope = scope;
    }

    public Environment(Collection<String> imports, Collection<String> staticImports, Scope scope) {
        this(null, imports, staticImports, scope);
    }

    public Object getInstance() {
        return instance;
    }

    public Collection<String> getImports() {
        return imports;
    }

    public Scope getScope() {
        return scope;
    }
}
