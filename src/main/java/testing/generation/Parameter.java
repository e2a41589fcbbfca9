package testing.generation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import type.parse.SpecType;
import type.parse.data.SpecObject;

/**
 * A named, typed value: a method's parameter, a field or a quantifier's variable.
 *
 * @param <T> the type of the value.
 */
public class Parameter<T> implements Serializable {
    private String id;
    private SpecType<T> type;

    public Parameter(String id, SpecType<T> type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public SpecType<T> getType() {
        return type;
    }

    public Class<T> getRepresentedClass() {
        return (Class<T>) type.getRepresentedClass();
    }

    public Class<T> getObjectClass() {
        return type.getObjectClass();
    }

    /**
     * @return the generic arguments of an object type, as in List&lt;String&gt;; none for other types.
     */
    public List<SpecObject> getGenericComponents() {
        return type instanceof SpecObject ? ((SpecObject<T>) type).getGenericParameters() : new ArrayList<>();
    }
}
